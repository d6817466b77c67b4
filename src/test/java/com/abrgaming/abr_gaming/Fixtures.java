/*
 * Shared by every test class and PhoneHost: a sample config covering both peer forms, and helpers
 * that reset GameTunnelManager's statics and drain its executors.
 */
package com.abrgaming.abr_gaming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.tasks.GameTunnelManager;

/** What the tests share: a sample config with made-up keys, and the tunnel state reset. */
public final class Fixtures {
    /**
     * Made-up public keys; tests use them to find peers in the backend's map and to cut the second
     * peer's key out of CONFIG.
     */
    public static final String PEER_ONE = "AgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgI=";
    public static final String PEER_TWO = "AwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwM=";
    /**
     * The second peer has a trailing comment on its header, a preshared key, keepalive and a
     * bracketed IPv6 endpoint whose port is read after the last colon: 51821.
     */
    public static final String CONFIG = "[Interface]\n"
            + "PrivateKey = AQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQE=\n"
            + "Address = 10.8.0.2/32, fd00::2/128\n"
            + "DNS = 127.0.0.53, vpn.example\n"
            + "ListenPort = 51820\n"
            + "MTU = 1420\n"
            + "[Peer]\n"
            + "PublicKey = " + PEER_ONE + "\n"
            + "AllowedIPs = 0.0.0.0/0, ::/0\n"
            + "Endpoint = 127.0.0.1:51820\n"
            + "[Peer] # second route\n"
            + "PublicKey = " + PEER_TWO + "\n"
            + "PresharedKey = BAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQ=\n"
            + "AllowedIPs = 10.9.0.0/24\n"
            + "Endpoint = [::1]:51821\n"
            + "PersistentKeepalive = 25\n";

    private Fixtures() {}

    /** The tunnel state lives in statics across tests: start each test from a new process's. */
    public static void reset() {
        GameTunnelManager.backend = null;
        GameTunnelManager.restoreAttempted = false;
        // The scope is reset to "all", not null, matching a fresh process.
        GameTunnelManager.activeScope = "all";
        GameTunnelManager.activeRoute = null;
        GameTunnelManager.activeConfigHash = null;
        GameTunnelManager.activeSince = null;
    }

    /** Waits for the work queued on both executors, then runs what it posted to the main thread. */
    public static void settle() throws Exception {
        GameTunnelManager.backgroundExecutor.submit(() -> {}).get();
        GameTunnelManager.secondaryExecutor.submit(() -> {}).get();
        // The main looper is idled last, so the answers the executors posted have run before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
