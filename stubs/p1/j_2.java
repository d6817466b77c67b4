// Stands in for Kotlin's Regex: holds the compiled pattern.
package p1;

import java.util.regex.Pattern;

public final class j_2 {
    public final Pattern c;

    public j_2(String pattern) {
        this.c = Pattern.compile(pattern);
    }
}
