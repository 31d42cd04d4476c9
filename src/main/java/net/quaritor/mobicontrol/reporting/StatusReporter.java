/*
 * Buffers statuses in insertion order and sends each through FeatureReportService.report with no
 * detail, giving a message such as Exchange s1 container=c1 SUCCESS.
 */
package net.quaritor.mobicontrol.reporting;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the status of configurations by type, settings id and container; sendStatus reports
 * the collected ones and clears them.
 */
@Singleton
public class StatusReporter {
    private final FeatureReportService reportService;
    private final Map<String, ReportStatus> statuses = new LinkedHashMap<String, ReportStatus>();

    @Inject
    public StatusReporter(final FeatureReportService reportService) {
        this.reportService = reportService;
    }

    public synchronized void updateStatus(final ReportType type, final String settingsId, final String containerId,
                                          final ReportStatus status) {
        // A repeated type, settings id and container keeps its first position but takes the latest
        // status.
        statuses.put(type + " " + settingsId + " container=" + containerId, status);
    }

    public synchronized void sendStatus() {
        for (final Map.Entry<String, ReportStatus> entry : statuses.entrySet()) {
            reportService.report(entry.getKey(), entry.getValue(), "");
        }
        // Cleared after sending, so the next sendStatus reports only later updates; both methods
        // lock this object, so no update is lost between them.
        statuses.clear();
    }
}
