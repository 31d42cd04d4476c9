/*
 * Passes "config.txt" to the base item, and in write emits INI-style text: the agent's settings
 * first, then the policy store's settings. Each section becomes a "[name]" line followed by
 * "key=value" lines.
 */
package net.quaritor.mobicontrol.debugreport.items;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.policy.PolicyStore;

/**
 * Collects the agent's settings and the policies set on the device
 */
public class ConfigItem extends TextFileItem {
    private final ReportSettings settings;
    private final PolicyStore policyStore;

    public ConfigItem(final Logger logger, final ReportSettings settings, final PolicyStore policyStore, final String path) {
        super(logger, path, "config.txt");
        this.settings = settings;
        this.policyStore = policyStore;
    }

    @Override
    protected void write(final FileWriter writer) throws IOException {
        writeSections(writer, settings.getSettings());
        writeSections(writer, policyStore.getSettings());
    }

    /**
     * Sections and entries follow the maps' iteration order. %s prints a null value as "null", and
     * %n gives the platform line separator. Example: section Agent holding Edition=X writes
     * "[Agent]" and then "Edition=X".
     */
    private static void writeSections(final FileWriter writer, final Map<String, Map<String, ?>> sections) throws IOException {
        for (Map.Entry<String, Map<String, ?>> section : sections.entrySet()) {
            writer.write(String.format("[%s]%n", section.getKey()));
            for (Map.Entry<String, ?> entry : section.getValue().entrySet()) {
                writer.write(String.format("%s=%s%n", entry.getKey(), entry.getValue()));
            }
        }
    }
}
