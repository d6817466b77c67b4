// Stands in for Kotlin's listOf(vararg): a list of an array.
package g1;

import java.util.Arrays;
import java.util.List;

public final class i_2 {
    private i_2() {}

    @SafeVarargs
    public static <T> List<T> R(T... elements) {
        return Arrays.asList(elements);
    }
}
