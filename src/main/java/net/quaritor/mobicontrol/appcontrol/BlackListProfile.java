/*
 * Copies the given set into a LinkedHashSet, so later changes to the caller's set don't reach the
 * profile. Duplicates collapse and first-insertion order is kept.
 */
package net.quaritor.mobicontrol.appcontrol;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A named set of blocked components: package names or package/activity names.
 */
public class BlackListProfile {

    private final String name;
    private final Set<String> blockedComponents;

    public BlackListProfile(final String name, final Set<String> blockedComponents) {
        this.name = name;
        this.blockedComponents = new LinkedHashSet<>(blockedComponents);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live set, so callers can change the profile through it as well as through the
     * add and remove methods.
     */
    public Set<String> getBlockedComponents() {
        return blockedComponents;
    }

    public void addBlockedComponent(final String component) {
        blockedComponents.add(component);
    }

    public void removeBlockedComponent(final String component) {
        blockedComponents.remove(component);
    }
}
