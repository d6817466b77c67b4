// Stands in for WireGuard's Config: the interface and the public keys of its peers.
package k0;

import java.util.List;

public final class c_2 {
    public final j_2 iface;
    public final List<l0.b_2> peers;

    public c_2(a1.d_2 builder) {
        this.iface = builder.e;
        // Peers are only public keys here, not WireGuard's full Peer objects.
        this.peers = List.copyOf(builder.peers);
    }
}
