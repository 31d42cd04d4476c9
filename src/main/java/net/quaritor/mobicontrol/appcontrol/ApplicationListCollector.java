/*
 * Lists installed applications after settings filtering, and refreshes the complete set they are
 * drawn from.
 */
package net.quaritor.mobicontrol.appcontrol;

import java.util.List;

/**
 * The installed applications the agent shows, as settings filter them.
 */
public interface ApplicationListCollector {

    List<ApplicationInfo> getInstalledApplications() throws ApplicationListCollectorException;

    void refreshAllInstalledApplications();
}
