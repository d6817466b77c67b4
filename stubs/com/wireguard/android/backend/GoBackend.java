// Plain stand-in for WireGuard's GoBackend and the VPN device it drives, which can't be had here:
// it records which tunnel is up and the counters of its peers, which only the host sets.
package com.wireguard.android.backend;

import android.content.Context;
import java.util.HashMap;

public final class GoBackend {
    /** The tunnel that is up, or null. */
    public volatile Object c;
    /** The config the tunnel is up with, or null. */
    public volatile k0.c_2 config;
    /** The counters of the running tunnel's peers, by public key. */
    public final HashMap<l0.b_2, i0.b_2> peers = new HashMap<>();

    public GoBackend(Context context) {}

    /** State 3 brings tunnel up with config, 1 brings it down; returns the state it is in. */
    public synchronized int c(int state, Object tunnel, k0.c_2 config) {
        peers.clear();
        c = null;
        this.config = null;
        if (state == 3) {
            for (l0.b_2 peer : config.peers) {
                // Peer counters start at zero and never change here, unlike WireGuard's GoBackend,
                // whose statistics come from the running device.
                peers.put(peer, new i0.b_2(0, 0, 0));
            }
            c = tunnel;
            this.config = config;
        }
        return c == null ? 1 : 3;
    }

    public synchronized i0.a_2 b(Object tunnel) {
        return new i0.a_2(tunnel == c && c != null ? new HashMap<>(peers) : new HashMap<>());
    }
}
