// Stands in for WireGuard's Interface: the [Interface] section built from its builder.
package k0;

public final class j_2 {
    public final i_2 values;

    public j_2(i_2 values) {
        // Keeps the builder itself, where WireGuard's Interface copies its values.
        this.values = values;
    }
}
