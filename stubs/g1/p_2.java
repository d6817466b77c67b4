// Stands in for Kotlin's empty list.
package g1;

import java.util.Collections;
import java.util.List;

public final class p_2 {
    @SuppressWarnings("rawtypes")
    public static final List b = Collections.emptyList();

    private p_2() {}
}
