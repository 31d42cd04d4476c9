/*
 * Holds a lockdown profile for ProfileProvider to store as JSON.
 */
package net.quaritor.mobicontrol.lockdown;

import java.util.List;

import net.quaritor.mobicontrol.lockdown.menu.MenuItem;

/**
 * A lockdown profile: its name and the items of the kiosk menu.
 */
public class LockdownProfile {

    private final String name;
    private final List<MenuItem> menuItems;

    public LockdownProfile(final String name, final List<MenuItem> menuItems) {
        this.name = name;
        // Kept as passed, not copied, so getMenuItems returns the caller's own list.
        this.menuItems = menuItems;
    }

    public String getName() {
        return name;
    }

    public List<MenuItem> getMenuItems() {
        // Changes made to this list show in the profile and in any JSON written afterwards.
        return menuItems;
    }
}
