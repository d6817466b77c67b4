// Stands in for WireGuard's ParseException: text that does not parse as the class in b.
package k0;

public final class k extends Exception {
    public final Class<?> b;

    public k(Class<?> b, String text) {
        super("Cannot parse \"" + text + "\" as " + b.getSimpleName());
        this.b = b;
    }
}
