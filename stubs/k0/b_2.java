// Stands in for WireGuard's BadConfigException: a config that can't be used, with its cause.
package k0;

public final class b_2 extends Exception {
    /**
     * Only the cause is kept, where WireGuard's exception also records the section, location and
     * reason.
     */
    public b_2(Throwable cause) {
        super("Invalid WireGuard config", cause);
    }
}
