package app.tasks;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * A Function1 whose behaviour depends on kind: kind 0 turns a regex match into the double in its
 * first capture group, and any other kind returns whether its input is null.
 */
public final class NumberMatchMapper implements Function1 {
    public final int kind;

    public NumberMatchMapper(int kind) {
        this.kind = kind;
    }

@Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                MatchResult regexMatch = (MatchResult) input;
                // Index 1 is the first capture group, so a regex without one makes get throw.
                String group = regexMatch.getGroupValues().get(1);
                // A group that is not a number yields null instead of throwing.
                return StringsKt.toDoubleOrNull(group);
            }
            default: {
                return input == null;
            }
        }
    }
}
