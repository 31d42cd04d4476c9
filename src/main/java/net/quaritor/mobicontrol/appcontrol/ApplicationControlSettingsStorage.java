/*
 * Stores each container's control list as one comma-joined string under its container id:
 * writeSettings parses a payload and overwrites that entry, getContainerSettings splits it back
 * into an ApplicationList, and cleanupSettings deletes it.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.util.BackupData;
import net.quaritor.mobicontrol.util.StringUtils;

/**
 * The application control lists, one per container, in section "ApplicationControl". A payload
 * names its container under "ContainerId" (the device by default) and its packages or macros under
 * "App0", "App1" and so on, up to the first missing one.
 */
public class ApplicationControlSettingsStorage {

    private static final String SECTION = "ApplicationControl";
    private static final String SEPARATOR = ",";

    private final SettingsStorage settingsStorage;

    @Inject
    public ApplicationControlSettingsStorage(final SettingsStorage settingsStorage) {
        this.settingsStorage = settingsStorage;
    }

    public void writeSettings(final BackupData data) {
        final List<String> packageNames = new ArrayList<>();
        for (int i = 0; data.getString("App" + i) != null; i++) {
            // Entries are trimmed before joining; for example App0 " com.a " and App1 "com.b" are
            // stored as com.a,com.b.
            packageNames.add(data.getString("App" + i).trim());
        }
        // An absent ContainerId resolves here to the device container's id.
        final String containerId = ContainerInfo.fromId(data.getString("ContainerId")).getId();
        settingsStorage.setValue(SettingsKey.create(SECTION, containerId), SettingsValue.fromString(StringUtils.join(packageNames, SEPARATOR)));
    }

    public ApplicationList getContainerSettings(final ContainerInfo container) {
        final String value = settingsStorage.getValue(SettingsKey.create(SECTION, container.getId())).getString().or("");
        // Copied into an ArrayList because the Arrays.asList view is fixed-size, and remove on it
        // would throw UnsupportedOperationException.
        final List<String> packageNames = new ArrayList<>(Arrays.asList(value.split(SEPARATOR)));
        // A container never written reads as "", whose split gives one empty string; removing it
        // turns a missing or empty entry into an empty list.
        packageNames.remove("");
        return new ApplicationList(container.getId(), packageNames);
    }

    public void cleanupSettings(final ApplicationList applicationList) {
        // Deletes the whole entry for the list's container, not single packages.
        settingsStorage.remove(SettingsKey.create(SECTION, applicationList.getContainerId()));
    }
}
