/*
 * Value object for a listed app whose identity is its package name alone.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * An installed application as the agent lists it. Entries of one package are equal.
 */
public class ApplicationInfo {

    /**
     * Must be non-null, because equals and hashCode dereference it.
     */
    private final String packageName;
    private final String name;
    private final boolean systemApp;

    public ApplicationInfo(final String packageName, final String name, final boolean systemApp) {
        this.packageName = packageName;
        this.name = name;
        this.systemApp = systemApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    @Override
    public boolean equals(final Object o) {
        // Name and systemApp are ignored, so two entries for one package with different labels
        // collapse to one in a Set; hashCode matches this.
        return o instanceof ApplicationInfo && packageName.equals(((ApplicationInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
