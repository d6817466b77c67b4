// Stands in for Kotlin's Result failure: holds the Throwable that was caught.
package f1;

public final class c_2 {
    public final Throwable exception;

    public c_2(Throwable exception) {
        this.exception = exception;
    }
}
