package net.quaritor.mobicontrol.debugreport.items;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.policy.PolicyStore;
import net.quaritor.mobicontrol.util.IoUtils;

/**
 * Collects the agent's settings and the policies set on the device
 */
public class ConfigItem implements ReportItem {
    private static final String CONFIG_NAME = "config.txt";

    private final Logger logger;
    private final ReportSettings settings;
    private final PolicyStore policyStore;
    private final String path;

    public ConfigItem(final Logger logger, final ReportSettings settings, final PolicyStore policyStore, final String path) {
        this.logger = logger;
        this.settings = settings;
        this.policyStore = policyStore;
        this.path = path;
    }

    @Override
    public void collect() {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path + CONFIG_NAME);
            writeSections(fileWriter, settings.getSettings());
            writeSections(fileWriter, policyStore.getPolicies());
            fileWriter.flush();
        } catch (IOException e) {
            logger.error(String.format("[Debugreport] Exception [%s]", CONFIG_NAME), e);
        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }

    private static void writeSections(final FileWriter writer, final Map<String, Map<String, ?>> sections) throws IOException {
        for (Map.Entry<String, Map<String, ?>> section : sections.entrySet()) {
            writer.write(String.format("[%s]%n", section.getKey()));
            for (Map.Entry<String, ?> entry : section.getValue().entrySet()) {
                writer.write(String.format("%s=%s%n", entry.getKey(), entry.getValue()));
            }
        }
    }

    @Override
    public void cleanUp() {
        new File(path + CONFIG_NAME).delete();
    }

    @Override
    public String[] getOutputFiles() {
        return new String[]{CONFIG_NAME};
    }
}
