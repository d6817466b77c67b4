package app.tasks;

import android.content.Context;
import android.os.Handler;

import com.abrgaming.abr_gaming.MainActivity;

import a1.d_2;
import g0.k;

import java.util.regex.Pattern;

/**
 * Handles route switching and error forwarding, chosen by kind. Kind 0 switches the running tunnel
 * to a requested server id and saves it as active_route in the MainActivity preferences. It then
 * posts a FailureReporter to the activity's handler to answer the caller. Any other kind forwards
 * a code, message and details to a on the target's b field.
 */
public final class RouteSwitchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public RouteSwitchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                String serverId = (String) ((d_2) first).D("serverId");
                boolean switched = false;
                // The id must be 1 to 64 letters, digits, underscores or hyphens and the tunnel
                // must be running; otherwise nothing changes and kind 1 reports route_unavailable.
                if (serverId != null && Pattern.compile("[a-zA-Z0-9_-]{1,64}").matcher(serverId).matches() && GameTunnelManager.INSTANCE.isRunning((Context) second)) {
                    GameTunnelManager.activeRoute = serverId;
                    ((Context) second).getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putString("active_route", serverId).apply();
                    switched = true;
                }
                Handler handler = ((MainActivity) third).handler;
                Runnable failureReporter = switched ? new FailureReporter((k) fourth, 0) : new FailureReporter((k) fourth, 1);
                handler.post(failureReporter);
                break;
            }
            default: {
                ((k) ((k) first).b).a((String) second, (String) third, fourth);
                break;
            }
        }
    }
}
