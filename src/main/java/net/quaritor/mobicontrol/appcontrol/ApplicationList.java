/*
 * Pairs a container id with its list of names, which may hold macros for ApplicationMacroResolver.
 * The list is kept as given, not copied, so later changes by the caller show through.
 */
package net.quaritor.mobicontrol.appcontrol;

import java.util.List;

/**
 * The package names (or macros) application control lists for one container.
 */
public class ApplicationList {

    private final String containerId;
    private final List<String> packageNames;

    public ApplicationList(final String containerId, final List<String> packageNames) {
        this.containerId = containerId;
        this.packageNames = packageNames;
    }

    public String getContainerId() {
        return containerId;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    /**
     * An exact, case-sensitive match on stored entries; a macro such as "%settings%" is not
     * expanded here.
     */
    public boolean containsPackageName(final String packageName) {
        return packageNames.contains(packageName);
    }
}
