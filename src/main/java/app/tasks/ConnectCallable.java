/*
 * Wraps a tunnel start as a Function0, so it fits AsyncCallTask's task field; invoke returns
 * whatever GameTunnelManager.startTunnel returns.
 */
package app.tasks;

import com.abrgaming.abr_gaming.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Starts a tunnel from its config, route id and scope.
 */
public final class ConnectCallable implements Function0 {
    public final MainActivity activity;
    public final String config;
    public final String routeId;
    public final String scope;
    public final int kind;

    public ConnectCallable(MainActivity activity, String config, String routeId, String scope, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.config = config;
        this.routeId = routeId;
        this.scope = scope;
    }

@Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Every kind value reaches the same startTunnel call, passing the activity's
                // application context rather than the activity itself.
                return GameTunnelManager.INSTANCE.startTunnel(activity.getApplicationContext(), config, routeId, scope);
            }
            default: {
                return GameTunnelManager.INSTANCE.startTunnel(activity.getApplicationContext(), config, routeId, scope);
            }
        }
    }
}
