// Stands in for Kotlin's Function1: a mapping of one value.
package o1;

public interface l_2 {
    Object e(Object input);
}
