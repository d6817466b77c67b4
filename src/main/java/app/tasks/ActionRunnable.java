/*
 * Runs one of four small actions chosen by kind, so a single Runnable type can be posted to a
 * handler for each. Kinds 0 and 1, and any other value, pass a value to a d method. Kind 2 toggles
 * the game tunnel from a quick-settings service, then posts a ToggleTask carrying the resulting
 * state back to that service's handler.
 */
package app.tasks;

import android.content.Context;

import com.abrgaming.abr_gaming.QuickToggleService;

import g0.k;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.MapsKt;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((k) target).d(payload);
                break;
            }
            case 1: {
                ((k) target).d(MapsKt.mapOf(new Pair[]{new Pair("region", payload), new Pair("pingMs", null), new Pair("samples", 0)}));
                break;
            }
            case 2: {
                Object outcome;
                try {
                    GameTunnelManager gameTunnelManager = GameTunnelManager.INSTANCE;
                    Context context = (Context) payload;
                    boolean connected = false;
                    // Stop a running tunnel, otherwise bring the last one back up
                    if (gameTunnelManager.isRunning(context)) {
                        gameTunnelManager.disconnect(context);
                    } else {
                        connected = gameTunnelManager.resumeLastTunnel(context);
                    }
                    outcome = connected;
                } catch (Throwable throwable) {
                    outcome = new Result.Failure(throwable);
                }
                Boolean isRunning = GameTunnelManager.INSTANCE.isRunning((Context) payload);
                // On failure the tile shows the tunnel's live state; otherwise it shows the
                // returned flag, which is false after a disconnect and the resume result after a
                // resume.
                boolean stateAfter = (outcome instanceof Result.Failure) ? isRunning : (Boolean) outcome;
                ((QuickToggleService) target).handler.post(new ToggleTask((QuickToggleService) target, stateAfter, 1));
                break;
            }
            default: {
                ((k) ((k) target).b).d(payload);
                break;
            }
        }
    }
}
