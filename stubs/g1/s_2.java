// Stands in for Kotlin's map helpers: map capacity and an ordered map of pairs.
package g1;

import f1.b_2;
import java.util.LinkedHashMap;
import java.util.Map;

public final class s_2 {
    private s_2() {}

    /** A capacity that holds count items without a rehash. */
    public static int R(int count) {
        return count < 3 ? count + 1 : (int) (count / 0.75f + 1);
    }

    public static Map<Object, Object> S(b_2[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>(R(pairs.length));
        for (b_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
