package app.tasks;

import com.abrgaming.abr_gaming.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Starts a tunnel from the three strings in order.
 */
public final class ConnectCallable implements Function0 {
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final String third;
    public final int kind;

    public ConnectCallable(MainActivity activity, String first, String second, String third, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

@Override
    public final Object invoke() {
        // Kind 0 and every other kind make the same call with the application context rather than
        // the activity.
        switch (kind) {
            case 0: {
                GameTunnelManager gameTunnelManager = GameTunnelManager.INSTANCE;
                return gameTunnelManager.startTunnel(activity.getApplicationContext(), first, second, third);
            }
            default: {
                GameTunnelManager gameTunnelManager = GameTunnelManager.INSTANCE;
                return gameTunnelManager.startTunnel(activity.getApplicationContext(), first, second, third);
            }
        }
    }
}
