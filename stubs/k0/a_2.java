// Stands in for WireGuard's config Attribute: one "Key = Value" line.
package k0;

import java.util.Optional;
import java.util.regex.Pattern;

public final class a_2 {
    /** Separates the items of a list value: a comma with any spaces around it. */
    public static final Pattern d = Pattern.compile("\\s*,\\s*");

    public final String a;
    public final String b;

    private a_2(String key, String value) {
        this.a = key;
        this.b = value;
    }

    /** The line's key and value, split at the first '='; empty when there is no key. */
    public static Optional<a_2> a(String line) {
        int equals = line.indexOf('=');
        if (equals <= 0 || line.substring(0, equals).isBlank()) {
            return Optional.empty();
        }
        // Takes any non-blank key, an empty value and text after '#', unlike WireGuard's
        // Attribute, whose line pattern rejects or drops these.
        return Optional.of(new a_2(line.substring(0, equals).trim(), line.substring(equals + 1).trim()));
    }
}
