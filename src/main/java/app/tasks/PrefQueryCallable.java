package app.tasks;

import android.content.Context;

import a1.d_2;
import o1.a_2;
import p1.g_2;
import p1.j_2;
import s1.c_2;

import java.util.regex.Pattern;

/**
 * Kind 0 stores the quick tile setting, kind 1 answers tunnel state queries by method name, and
 * any other kind runs a regex find.
 */
public final class PrefQueryCallable implements a_2 {
    public final Object first;
    public final Object second;
    public final int kind;

    public PrefQueryCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

@Override
    public final Object a() {
        switch (kind) {
            case 0: {
                GameTunnelManager gameTunnelManager = GameTunnelManager.INSTANCE;
                boolean enabled = !g_2.a(((d_2) second).D("enabled"), false);
                ((Context) first).getSharedPreferences("MainActivity", 0).edit().putBoolean("quick_tile_enabled", enabled).apply();
                GameTunnelManager.requestTileUpdate((Context) first);
                return null;
            }
            case 1: {
                GameTunnelManager gameTunnelManager = GameTunnelManager.INSTANCE;
                boolean matches = false;
                Context context = (Context) first;
                boolean isRunning = gameTunnelManager.isRunning(context);
                String method = (String) ((d_2) second).d;
                // A switch on a null method string throws NullPointerException.
                switch (method) {
                    case "activeScope": {
                        // Active values are reported only while the tunnel runs; when stopped,
                        // scope falls back to "all" and the others to null.
                        if (isRunning) {
                            return GameTunnelManager.activeScope;
                        }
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
                            // A missing config passes null as the expected hash.
                            if (g_2.a(activeHash, config != null ? GameTunnelManager.sha256Hex(config) : null)) {
                                String activeScope = GameTunnelManager.activeScope;
                                Object scope = ((d_2) second).D("scope");
                                String requestedScope;
                                // A missing scope counts as "all", the same default activeScope
                                // reports when stopped.
                                if (scope == null) {
                                    requestedScope = "all";
                                } else {
                                    requestedScope = (String) scope;
                                }
                                if (g_2.a(activeScope, requestedScope)) {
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
                j_2 regexHolder = (j_2) first;
                java.util.regex.Matcher matcher = ((Pattern) regexHolder.c).matcher((String) second);
                // find(0) resets the matcher and searches from the start; no match returns null.
                return matcher.find(0) ? new c_2(matcher, (String) second) : null;
            }
        }
    }
}
