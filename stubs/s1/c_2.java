// Stands in for Kotlin's MatchResult: one regex match in its input, and the next one.
package s1;

import java.util.regex.Matcher;

public final class c_2 {
    public final Matcher matcher;
    public final String input;
    public b_2 c;

    public c_2(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** The following match, searched after this one (one further on after an empty match), or null. */
    public c_2 next() {
        int from = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (from > input.length()) {
            return null;
        }
        Matcher following = matcher.pattern().matcher(input);
        return following.find(from) ? new c_2(following, input) : null;
    }
}
