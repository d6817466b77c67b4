// Stands in for Kotlin's substringAfter(":"): the part after the first ':', or all without one.
package s1;

public final class k {
    private k() {}

    public static String l(String text) {
        return text.substring(text.indexOf(':') + 1);
    }
}
