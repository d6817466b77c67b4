// Stands in for WireGuard's Statistics: the counters of each peer, by public key.
package i0;

import java.util.HashMap;

public final class a_2 {
    public final HashMap<l0.b_2, b_2> a;

    public a_2(HashMap<l0.b_2, b_2> a) {
        this.a = a;
    }
}
