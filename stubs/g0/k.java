// Stands in for Flutter's MethodChannel.Result: the answer to one method call.
package g0;

import android.os.Handler;
import android.os.Looper;
import app.tasks.ActionRunnable;
import app.tasks.RouteSwitchTask;

/**
 * One made with a reply b hands each answer on to b on the main thread, as the engine does; one
 * made without keeps the answer for whoever sent the call.
 */
public final class k {
    public final Object b;
    public volatile boolean answered;
    public Object value;
    public String code;
    public String message;

    public k() {
        this(null);
    }

    public k(k b) {
        this.b = b;
    }

    public void d(Object value) {
        if (b != null) {
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(3, this, value));
            return;
        }
        // The answer is kept for the sender to read, where Flutter's Result sends it back to Dart
        // over the channel.
        this.value = value;
        answered = true;
    }

    public void a(String code, String message, Object details) {
        if (b != null) {
            new Handler(Looper.getMainLooper()).post(new RouteSwitchTask(this, code, message, details, 1));
            return;
        }
        this.code = code;
        this.message = message;
        answered = true;
    }
}
