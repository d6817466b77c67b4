/*
 * Answers preference and tunnel-status requests as Function0 values, with kind picking the job.
 * Kind 0 stores the quick-tile flag in the MainActivity preferences and asks for a tile refresh.
 * Kind 1 reads GameTunnelManager's shared static state to answer the query named by the second
 * object's d field. Any other kind runs a regex search. Request values are read from the second
 * object with D by key.
 */
package app.tasks;

import android.content.Context;

import a1.d_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class PrefQueryCallable implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public PrefQueryCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

@Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Only an explicit false disables the tile; a missing key gives null, which is not
                // equal to false, so the flag stays true.
                boolean enabled = !Intrinsics.areEqual(((d_2) second).D("enabled"), false);
                ((Context) first).getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("quick_tile_enabled", enabled).apply();
                GameTunnelManager.requestTileUpdate((Context) first);
                return null;
            }
            case 1: {
                boolean matches = false;
                Context context = (Context) first;
                // Running state is read once, up front, and every branch below answers from that
                // one reading.
                boolean isRunning = GameTunnelManager.INSTANCE.isRunning(context);
                String method = (String) ((d_2) second).d;
                switch (method) {
                    case "activeScope": {
                        if (isRunning) {
                            return GameTunnelManager.activeScope;
                        }
                        // When disconnected the scope reports all, the same default used for a
                        // request with no scope.
                        return "all";
                    }
                    case "activeSince": {
                        if (isRunning) {
                            return GameTunnelManager.activeSince;
                        }
                        return null;
                    }
                    case "activeRouteId": {
                        if (isRunning) {
                            return GameTunnelManager.activeRoute;
                        }
                        return null;
                    }
                    case "isConnected": {
                        return Boolean.valueOf(isRunning);
                    }
                    default: {
                        // Connected with the same config and scope as requested
                        if (isRunning) {
                            String activeHash = GameTunnelManager.activeConfigHash;
                            String config = (String) ((d_2) second).D("config");
                            if (Intrinsics.areEqual(activeHash, config != null ? GameTunnelManager.sha256Hex(config) : null)) {
                                String activeScope = GameTunnelManager.activeScope;
                                Object scope = ((d_2) second).D("scope");
                                String requestedScope;
                                if (scope == null) {
                                    requestedScope = "all";
                                } else {
                                    requestedScope = (String) scope;
                                }
                                if (Intrinsics.areEqual(activeScope, requestedScope)) {
                                    matches = true;
                                }
                            }
                        } else {
                            matches = false;
                        }
                        return Boolean.valueOf(matches);
                    }
                }
            }
            default: {
                Regex regex = (Regex) first;
                // Searches from the start of the input; no match returns null.
                return regex.find((String) second, 0);
            }
        }
    }
}
