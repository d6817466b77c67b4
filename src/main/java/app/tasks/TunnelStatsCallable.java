/*
 * Provides three tunnel jobs as Function0 values chosen by kind: disconnect and return true,
 * forget the saved tunnel and refresh the tile, or gather traffic statistics. The statistics path
 * asks GameTunnelManager's backend for the current tunnel's per-peer data. It folds that data into
 * one map of rxBytes and txBytes totals and the latest handshake value.
 */
package app.tasks;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class TunnelStatsCallable implements Function0 {
    public final Context context;
    public final int kind;

    public TunnelStatsCallable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

@Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                GameTunnelManager.INSTANCE.disconnect(context);
                return Boolean.TRUE;
            }
            case 1: {
                try {
                    // Any failure deleting last_tunnel.json is ignored, and a missing file only
                    // makes delete return false, so the tile update always runs.
                    new File(context.getNoBackupFilesDir(), "last_tunnel.json").delete();
                } catch (Throwable ignored) {
                }
                GameTunnelManager.requestTileUpdate(context);
                return null;
            }
            default: {
                HashMap peers = GameTunnelManager.INSTANCE.getBackend(context).b(GameTunnelManager.tunnel).a;
                l0.b_2[] peerKeys = (l0.b_2[]) peers.keySet().toArray(new l0.b_2[0]);
                Object latestHandshake = null;
                if (peerKeys.length == 0) {
                } else {
                    // Most recent handshake across all peers
                    i0.b_2 peerStats = (i0.b_2) peers.get(peerKeys[0]);
                    // A peer with no stats entry counts as 0, so the comparison below never sees
                    // null.
                    Object latest = Long.valueOf(peerStats != null ? peerStats.c : 0L);
                    for (int index = 1; index <= peerKeys.length - 1; index++) {
                        i0.b_2 candidateStats = (i0.b_2) peers.get(peerKeys[index]);
                        Object candidate = Long.valueOf(candidateStats != null ? candidateStats.c : 0L);
                        // Keeps the larger value, e.g. handshake values 5, 12 and 9 leave latest
                        // at 12.
                        if (((Comparable) latest).compareTo(candidate) < 0) {
                            latest = candidate;
                        }
                    }
                    latestHandshake = latest;
                }
                // With no peers the handshake is 0, and both totals below also stay 0 because
                // their loops do not run.
                long lastHandshakeAt = latestHandshake != null ? ((Number) latestHandshake).longValue() : 0L;
                Long rxTotal = 0L;
                for (java.util.Iterator iterator = peers.values().iterator(); iterator.hasNext(); ) {
                    // Each peer's a value is summed into rxTotal here and its b value into txTotal
                    // below, in two separate passes over the same values.
                    rxTotal = Long.valueOf(rxTotal + ((i0.b_2) iterator.next()).a);
                }
                Pair namedValue = new Pair("rxBytes", rxTotal);
                Long txTotal = 0L;
                for (java.util.Iterator iterator2 = peers.values().iterator(); iterator2.hasNext(); ) {
                    txTotal = Long.valueOf(txTotal + ((i0.b_2) iterator2.next()).b);
                }
                return MapsKt.mapOf(new Pair[]{namedValue, new Pair("txBytes", txTotal), new Pair("lastHandshakeAt", Long.valueOf(lastHandshakeAt))});
            }
        }
    }
}
