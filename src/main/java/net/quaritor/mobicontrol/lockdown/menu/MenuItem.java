/*
 * An immutable kiosk menu entry.
 */
package net.quaritor.mobicontrol.lockdown.menu;

/**
 * One item of the kiosk menu: a label, the uri it opens and whether it opens by itself.
 */
public class MenuItem {

    /**
     * Has no getter; only toString shows it.
     */
    private final String label;
    private final String uri;
    private final boolean autoLaunch;

    public MenuItem(final String label, final String uri, final boolean autoLaunch) {
        this.label = label;
        this.uri = uri;
        this.autoLaunch = autoLaunch;
    }

    public String getUri() {
        return uri;
    }

    public boolean isAutoLaunch() {
        // Whether the item opens by itself.
        return autoLaunch;
    }

    @Override
    public String toString() {
        return "MenuItem{label=" + label + ", uri=" + uri + ", autoLaunch=" + autoLaunch + '}';
    }
}
