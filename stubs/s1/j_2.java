// Stands in for Kotlin's number screening: whether a String is a plain decimal number.
package s1;

import java.util.regex.Pattern;

public final class j_2 {
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(NaN|Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)");

    private j_2() {}

    public static boolean j(String text) {
        return DECIMAL.matcher(text).matches();
    }
}
