// Stands in for WireGuard's Interface.Builder: the [Interface] values as they are parsed.
package k0;

import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Plain fields with no checks, where WireGuard's builder checks values and its build needs a
 * private key.
 */
public final class i_2 {
    public final Set<f_2> a = new LinkedHashSet<>();
    public final Set<InetAddress> b = new LinkedHashSet<>();
    public final Set<String> c = new LinkedHashSet<>();
    public final Set<String> d = new LinkedHashSet<>();
    public final Set<String> e = new LinkedHashSet<>();
    public a1.d_2 f;
    public Optional<Integer> g = Optional.empty();
    public Optional<Integer> h = Optional.empty();
}
