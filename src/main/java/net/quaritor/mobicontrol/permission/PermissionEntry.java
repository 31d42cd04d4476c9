/*
 * Pairs a permission name with its platform grant result and holds the list helpers the controller
 * uses to turn request results into the names of denied permissions. fromRequestResults builds the
 * entries, filterDenied keeps the denied ones, and toNames maps them back to strings.
 */
package net.quaritor.mobicontrol.permission;

import android.content.pm.PackageManager;

import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.func.functions.Function;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PermissionEntry {
    private final String name;
    private final int grantResult;

    private PermissionEntry(final String name, final int grantResult) {
        this.name = name;
        this.grantResult = grantResult;
    }

    static List<PermissionEntry> fromRequestResults(final String[] permissions, final int[] grantResults) {
        // The grant results set the length and each name is taken at the same index, so a
        // permissions array shorter than grantResults throws ArrayIndexOutOfBoundsException.
        PermissionEntry[] entries = new PermissionEntry[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            entries[i] = new PermissionEntry(permissions[i], grantResults[i]);
        }
        // Arrays.asList wraps the local array and unmodifiableList blocks writes through the
        // returned view.
        return Collections.unmodifiableList(Arrays.asList(entries));
    }

    static List<String> toNames(final List<PermissionEntry> entries) {
        return FluentList.from(entries).map(new Function<PermissionEntry, String>(){
            @Override
            public String apply(final PermissionEntry entry) {
                return entry.getName();
            }
        }).toList();
    }

    static List<PermissionEntry> filterDenied(final Collection<PermissionEntry> entries) {
        return FluentList.from(entries).filter(new Function<PermissionEntry, Boolean>(){
            @Override
            public Boolean apply(final PermissionEntry entry) {
                // Only PERMISSION_DENIED counts; any other result value, not just GRANTED, is kept
                // out.
                return entry.getGrantResult() == PackageManager.PERMISSION_DENIED;
            }
        }).toList();
    }

    public String getName() {
        return name;
    }

    public int getGrantResult() {
        return grantResult;
    }
}
