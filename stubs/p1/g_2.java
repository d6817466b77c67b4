// Stands in for Kotlin's intrinsics: null-safe equality.
package p1;

import java.util.Objects;

public final class g_2 {
    private g_2() {}

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
