// Stands in for Kotlin's collection helpers: joining to a String and list plus collection.
package g1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class h_2 {
    private h_2() {}

    /** Joins the items; bits 2, 4 and 8 of mask take the defaults ", ", "" and "" instead. */
    public static String S(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, int mask) {
        StringBuilder text = new StringBuilder((mask & 4) != 0 ? "" : prefix);
        String between = "";
        for (Object item : items) {
            text.append(between).append(item);
            between = (mask & 2) != 0 ? ", " : separator.toString();
        }
        return text.append((mask & 8) != 0 ? "" : postfix).toString();
    }

    public static <T> List<T> T(Collection<? extends T> first, Iterable<? extends T> second) {
        List<T> list = new ArrayList<>(first);
        second.forEach(list::add);
        return list;
    }
}
