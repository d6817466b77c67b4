// Stands in for WireGuard's KeyFormatException: text that is not a key.
package l0;

public final class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
