/*
 * Runs a feature's task and reports its outcome twice: as a text message to the server through the
 * MessageSender, and as a FEATURE_REPORT_UPDATE message on the bus carrying the status name and
 * the feature. StatusReporter also calls report directly for its collected entries.
 */
package net.quaritor.mobicontrol.reporting;

import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import net.quaritor.comm.connection.outgoing.MessageSender;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.processor.PipelineException;

/**
 * Reports the outcome of a feature to the server and announces it on the bus.
 */
@Singleton
public class FeatureReportService {
    public static final String FEATURE_REPORT_UPDATE = "net.quaritor.mobicontrol.FEATURE_REPORT_UPDATE";
    public static final String FEATURE = "feature";

    private final MessageSender sender;
    private final MessageBus messageBus;
    private final Logger logger;

    @Inject
    public FeatureReportService(final MessageSender sender, final MessageBus messageBus, final Logger logger) {
        this.sender = sender;
        this.messageBus = messageBus;
        this.logger = logger;
    }

    /** Runs the task and reports SUCCESS, or FAILURE and rethrows. */
    public void executeWithReporting(final PayloadType payloadType, final FeatureReportTask task) throws PipelineException {
        // Only a PipelineException counts as failure here; any other exception from the task
        // passes through without a report.
        try {
            task.run();
            report(payloadType.name(), ReportStatus.SUCCESS, "");
        } catch (final PipelineException e) {
            report(payloadType.name(), ReportStatus.FAILURE, e.getMessage());
            throw e;
        }
    }

    void report(final String feature, final ReportStatus status, final String detail) {
        try {
            // Builds VPN SUCCESS for an empty detail, or VPN FAILURE: timeout sent at ERROR level;
            // every other status goes at INFO.
            sender.send(feature + " " + status + (detail.isEmpty() ? "" : ": " + detail), "FEATURE_REPORT",
                    status == ReportStatus.FAILURE ? "ERROR" : "INFO");
        } catch (final IOException e) {
            // A send failure is only logged, so the bus message below still goes out.
            logger.error("[FeatureReportService] Failed to send feature report to DS", e);
        }
        final Bundle data = new Bundle();
        data.putString(FEATURE, feature);
        messageBus.sendMessage(new Message(FEATURE_REPORT_UPDATE, status.name(), data));
    }
}
