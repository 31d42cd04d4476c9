package net.quaritor.mobicontrol.debugreport.items;

import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.quaritor.mobicontrol.agent.AgentStatus;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.storage.StorageManager;
import net.quaritor.mobicontrol.util.DeviceInfo;
import net.quaritor.mobicontrol.util.IoUtils;

/**
 * Collects the device's facts and the agent's state
 */
public class DeviceInfoItem implements ReportItem {
    private static final String DEVICE_INFO_NAME = "device_info.txt";

    private final Logger logger;
    private final StorageManager storage;
    private final String path;
    private final AgentStatus agentStatus;

    public DeviceInfoItem(final Logger logger, final StorageManager storage, final String path, final AgentStatus agentStatus) {
        this.logger = logger;
        this.storage = storage;
        this.path = path;
        this.agentStatus = agentStatus;
    }

    @Override
    public void collect() {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path + DEVICE_INFO_NAME);
            fileWriter.append(String.format("Manufacturer: %s%n", DeviceInfo.getManufacturer()));
            fileWriter.append(String.format("Model: %s%n", DeviceInfo.getModel()));
            fileWriter.append(String.format("Android: %s (API %d)%n", DeviceInfo.getOsVersion(), Build.VERSION.SDK_INT));
            fileWriter.append(String.format("Enrolled: %s%n", agentStatus.isEnrolled()));
            fileWriter.append(String.format("Configured: %s%n", agentStatus.isConfigured()));
            fileWriter.append(String.format("Data folder: %s (%d bytes free)%n", storage.getDataFolder(), new File(storage.getDataFolder()).getFreeSpace()));
            fileWriter.append(String.format("External storage: %s (%d bytes free)%n", storage.getSdCardFolder(), storage.getSdCardFolder().getFreeSpace()));
            fileWriter.flush();
        } catch (IOException e) {
            logger.error(String.format("[Debugreport] Exception [%s]", DEVICE_INFO_NAME), e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }

    @Override
    public void cleanUp() {
        new File(path + DEVICE_INFO_NAME).delete();
    }

    @Override
    public String[] getOutputFiles() {
        return new String[]{DEVICE_INFO_NAME};
    }
}
