// Stands in for WireGuard's PeerStats: bytes received, bytes sent and the latest handshake.
package i0;

public final class b_2 {
    public final long a;
    public final long b;
    public final long c;

    public b_2(long a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
