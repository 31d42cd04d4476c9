/*
 * Wraps one dependency name and turns lists of them into a comma-joined string and back. That
 * string is the form kept in the storage column and in backup settings under "Dep".
 */
package net.quaritor.mobicontrol.packager;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.util.BackupData;

/**
 * A package that another package needs; stored as a comma-separated list of names.
 */
public class PackageDependency {
    private static final String KEY_DEPENDENCIES = "Dep";
    private static final char SEPARATOR = ',';

    private final String name;

    PackageDependency(String name) {
        this.name = name;
    }

    public static List<PackageDependency> fromString(String names) {
        final List<PackageDependency> dependencies = new ArrayList<>();
        if (names != null) {
            // Pieces are trimmed, then empty ones dropped, e.g. " a, ,b," gives [a, b].
            for (String name : Splitter.on(SEPARATOR).omitEmptyStrings().trimResults().split(names)) {
                dependencies.add(new PackageDependency(name));
            }
        }
        return dependencies;
    }

    public static String toStorageString(List<PackageDependency> dependencies) {
        // Joins each dependency's toString, its name, with commas and no spaces.
        return Joiner.on(SEPARATOR).join(dependencies);
    }

    public static List<PackageDependency> fromSettings(BackupData settings) {
        return fromString(settings.getString(KEY_DEPENDENCIES));
    }

    @Override
    public String toString() {
        // Returns the bare name so Joiner writes names directly.
        return name;
    }
}
