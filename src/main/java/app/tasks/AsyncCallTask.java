package app.tasks;

import com.abrgaming.abr_gaming.MainActivity;

import g0.k;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Function0 on the calling thread and posts its outcome to the activity's handler. A
 * returned value goes to the callback through ActionRunnable kind 0. An Exception becomes
 * RegionPingTask kind 0, carrying the stored error code and message; other Throwables escape run.
 */
public final class AsyncCallTask implements Runnable {
    public final Function0 task;
    public final MainActivity activity;
    public final k callback;
    public final String errorCode;
    public final String errorMessage;

    public AsyncCallTask(Function0 task, MainActivity activity, k callback, String errorCode, String errorMessage) {
        this.task = task;
        this.activity = activity;
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

@Override
    public final void run() {
        try {
            Object result = task.invoke();
            activity.handler.post(new ActionRunnable(0, callback, result));
        } catch (Exception e) {
            activity.handler.post(new RegionPingTask(callback, errorCode, errorMessage, 0));
        }
    }
}
