// Stand-in for Samsung's restriction policy (android.app.enterprise.RestrictionPolicy): keeps each
// restriction it is given so that it can be read back.
package android.app.enterprise;

public class RestrictionPolicy {
    private boolean statusBarExpansionAllowed = true;
    private boolean settingsChangesAllowed = true;
    private boolean airCommandAllowed = true;
    private boolean airViewAllowed = true;

    public synchronized boolean allowStatusBarExpansion(boolean allow) {
        statusBarExpansionAllowed = allow;
        return true;
    }

    public synchronized boolean isStatusBarExpansionAllowed() {
        return statusBarExpansionAllowed;
    }

    public synchronized boolean allowSettingsChanges(boolean allow) {
        settingsChangesAllowed = allow;
        return true;
    }

    /**
     * showMsg is ignored here; Samsung's policy shows the user a message when it is true and
     * changes are blocked.
     */
    public synchronized boolean isSettingsChangesAllowed(boolean showMsg) {
        return settingsChangesAllowed;
    }

    public synchronized boolean allowAirCommandMode(boolean allow) {
        airCommandAllowed = allow;
        return true;
    }

    public synchronized boolean allowAirViewMode(boolean allow) {
        airViewAllowed = allow;
        return true;
    }
}
