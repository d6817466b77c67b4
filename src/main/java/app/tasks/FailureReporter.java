package app.tasks;

import g0.k;

/**
 * Calls into the stored k object in one of three fixed ways chosen by kind: kind 0 calls d with
 * null, kind 1 reports route_unavailable, and any other value reports probe_unavailable, each
 * error with null details.
 */
public final class FailureReporter implements Runnable {
    public final k callback;
    public final int kind;

    public FailureReporter(k callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                callback.d(null);
                break;
            }
            case 1: {
                callback.a("route_unavailable", "Active route unavailable", null);
                break;
            }
            default: {
                callback.a("probe_unavailable", "A full-device VPN connection is required", null);
                break;
            }
        }
    }
}
