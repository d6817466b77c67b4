// Stands in for the Supplier that gives WireGuard's BadConfigException for a malformed line.
package k0;

import java.util.function.Supplier;

public final class g_2 implements Supplier<b_2> {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public b_2 get() {
        // Ignores kind, so every malformed line gets the same exception, where WireGuard's records
        // the section and reason.
        return new b_2(null);
    }
}
