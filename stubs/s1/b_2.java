// Stands in for Kotlin's MatchResult.groupValues: a match's groups, an absent one as "".
package s1;

import java.util.AbstractList;

public final class b_2 extends AbstractList<String> {
    private final c_2 match;

    public b_2(c_2 match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        String group = match.matcher.group(index);
        return group == null ? "" : group;
    }

    @Override
    public int size() {
        return match.matcher.groupCount() + 1;
    }
}
