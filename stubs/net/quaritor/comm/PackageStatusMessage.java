// Stand-in for the maker's server-protocol library (outside this program): the package status
// message of one device, carrying the reports added to it.
package net.quaritor.comm;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;

public class PackageStatusMessage {
    private final Logger logger;
    private final String deviceId;
    private final List<Object> reports = new ArrayList<Object>();
    private String body = "";

    public PackageStatusMessage(final Logger logger, final String deviceId) {
        this.logger = logger;
        this.deviceId = deviceId;
    }

    public void addReport(final Object report) {
        reports.add(report);
    }

    /** Builds the body from the reports added so far. */
    public void prepare() {
        body = "device=" + deviceId + " reports=" + reports;
        logger.debug("[PackageStatusMessage][prepare] %s", body);
    }

    @Override
    public String toString() {
        return body.isEmpty() ? "device=" + deviceId + " reports=" + reports : body;
    }
}
