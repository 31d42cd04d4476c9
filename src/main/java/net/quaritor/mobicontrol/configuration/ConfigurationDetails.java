/*
 * Immutable holder of the summary string; its package-private constructor means only this package,
 * such as AgentConfiguration, creates instances.
 */
package net.quaritor.mobicontrol.configuration;

/**
 * A short description of the agent's configuration.
 */
public class ConfigurationDetails {
    private final String summary;

    ConfigurationDetails(final String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
