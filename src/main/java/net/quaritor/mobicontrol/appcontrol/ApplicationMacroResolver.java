/*
 * Static helper: an entry that starts and ends with "%" and is longer than one character counts as
 * a macro.
 */
package net.quaritor.mobicontrol.appcontrol;

import java.util.Collections;

/**
 * Expands a macro such as "%settings%" into the package names it stands for. Any other name stands
 * for itself; an unknown macro stands for nothing.
 */
public final class ApplicationMacroResolver {

    private ApplicationMacroResolver() {
    }

    public static Iterable<String> resolvePackageName(final String packageNameOrMacro) {
        // A lone "%" has length 1 and stands for itself. "%SETTINGS%" matches below because the
        // comparison ignores case, while "%other%" yields an empty list.
        if (!(packageNameOrMacro.length() > 1 && packageNameOrMacro.startsWith("%") && packageNameOrMacro.endsWith("%"))) {
            return Collections.singletonList(packageNameOrMacro);
        }
        if ("%settings%".equalsIgnoreCase(packageNameOrMacro)) {
            return Collections.singletonList("com.android.settings");
        }
        return Collections.emptyList();
    }
}
