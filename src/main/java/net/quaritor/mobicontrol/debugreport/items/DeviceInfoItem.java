/*
 * Writes a plain-text summary of the device and the agent into the report's folder as
 * device_info.txt. TextFileItem opens the file and calls write, which appends one labelled line
 * for each fact; each line ends with %n, the platform's line separator.
 */
package net.quaritor.mobicontrol.debugreport.items;

import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.quaritor.mobicontrol.agent.AgentStatus;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.storage.StorageManager;
import net.quaritor.mobicontrol.util.DeviceInfo;

/**
 * Collects the device's facts and the agent's state
 */
public class DeviceInfoItem extends TextFileItem {
    private final StorageManager storage;
    private final AgentStatus agentStatus;

    public DeviceInfoItem(final Logger logger, final StorageManager storage, final String path, final AgentStatus agentStatus) {
        super(logger, path, "device_info.txt");
        this.storage = storage;
        this.agentStatus = agentStatus;
    }

    @Override
    protected void write(final FileWriter writer) throws IOException {
        writer.append(String.format("Manufacturer: %s%n", DeviceInfo.getManufacturer()));
        writer.append(String.format("Model: %s%n", DeviceInfo.getModel()));
        writer.append(String.format("Android: %s (API %d)%n", DeviceInfo.getOsVersion(), Build.VERSION.SDK_INT));
        writer.append(String.format("Enrolled: %s%n", agentStatus.isEnrolled()));
        writer.append(String.format("Configured: %s%n", agentStatus.isConfigured()));
        // Free space is read at the moment the report is collected, so two reports can differ. The
        // data folder comes back as a path string and is wrapped in a File here, while the
        // external folder is already a File.
        writer.append(String.format("Data folder: %s (%d bytes free)%n", storage.getDataFolder(), new File(storage.getDataFolder()).getFreeSpace()));
        writer.append(String.format("External storage: %s (%d bytes free)%n", storage.getSdCardFolder(), storage.getSdCardFolder().getFreeSpace()));
    }
}
