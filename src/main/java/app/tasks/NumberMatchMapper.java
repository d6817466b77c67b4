package app.tasks;

import o1.l_2;
import s1.c_2;
import s1.j_2;

public final class NumberMatchMapper implements l_2 {
    public final int kind;

    public NumberMatchMapper(int kind) {
        this.kind = kind;
    }

@Override
    public final Object e(Object input) {
        switch (kind) {
            case 0: {
                c_2 regexMatch = (c_2) input;
                // Built on first access and kept in c, so later calls reuse it.
                if (regexMatch.c == null) {
                    regexMatch.c = new s1.b_2(regexMatch);
                }
                Object group = regexMatch.c.get(1);
                try {
                    // A group that fails j_2.j or fails to parse yields null instead of throwing.
                    return j_2.j((String) group) ? Double.parseDouble((String) group) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            default: {
                // Maps null to true and any other input to false.
                return input != null ? Boolean.valueOf(false) : Boolean.valueOf(true);
            }
        }
    }
}
