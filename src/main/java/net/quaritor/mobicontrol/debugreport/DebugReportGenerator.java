/*
 * Builds a debug report on a worker thread, uploads it and announces progress on the message bus.
 * generateReport hands sendReport to the executor. sendReport publishes a sending status and has
 * createReport run every report item's collect and zip their output files. It then uploads the
 * archive under a name built from agent info, copies it to the SD card folder if the upload fails,
 * publishes sent or failed, and always cleans up. The item list is kept across reports and gets
 * the default set for the data folder when nothing was added before the first report.
 */
package net.quaritor.mobicontrol.debugreport;

import android.content.Context;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.quaritor.comm.info.AgentInfo;
import net.quaritor.mobicontrol.agent.AgentStatus;
import net.quaritor.mobicontrol.build.BuildInfo;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.debugreport.items.ConfigItem;
import net.quaritor.mobicontrol.debugreport.items.DeviceInfoItem;
import net.quaritor.mobicontrol.debugreport.items.LogFilesItem;
import net.quaritor.mobicontrol.debugreport.items.ReportItem;
import net.quaritor.mobicontrol.debugreport.items.ReportSettings;
import net.quaritor.mobicontrol.inject.ProductName;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.policy.PolicyStore;
import net.quaritor.mobicontrol.storage.StorageManager;
import net.quaritor.mobicontrol.upload.FileUploader;
import net.quaritor.mobicontrol.util.DateTimeUtils;
import net.quaritor.mobicontrol.util.IoUtils;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("squid:S1200")
public class DebugReportGenerator implements ReportHandler {
    private final StorageManager storage;
    private final ReportSettings settings;
    private final BuildInfo buildConfig;
    private final Logger logger;
    private final AgentStatus agentStatus;
    private final PolicyStore policyStore;
    private final AgentInfo agentInfo;
    private final Context context;
    private final ExecutorService executor;
    private final FileUploader reportSender;
    private final String productName;
    private final MessageBus eventPublisher;

    /**
     * Each addReportSource call appends four items and nothing in this class clears the list, so
     * adding the same path twice collects everything twice.
     */
    private final List<ReportItem> reportItems;
    private final String dataFolder;
    /**
     * Localized report name read once at construction; it names only the local zip file, while the
     * uploaded file gets its name from buildZipName.
     */
    private final String reportName;

    @Inject
    @SuppressWarnings("squid:S00107")
    public DebugReportGenerator(@NotNull final Context context, @ProductName final String productName, @NotNull final StorageManager storage,
                                @NotNull final ReportSettings settings, @NotNull final BuildInfo buildConfig,
                                @NotNull final Logger logger, @NotNull final AgentStatus agentStatus,
                                @NotNull final PolicyStore policyStore, @NotNull final AgentInfo agentInfo,
                                @NotNull final ExecutorService executor,
                                @NotNull final FileUploader reportSender, @NotNull final MessageBus eventPublisher) {
        this.storage = storage;
        this.settings = settings;
        this.buildConfig = buildConfig;
        this.logger = logger;
        this.agentStatus = agentStatus;
        this.policyStore = policyStore;
        this.agentInfo = agentInfo;
        this.context = context;
        this.executor = executor;
        this.reportSender = reportSender;
        this.productName = productName;
        this.eventPublisher = eventPublisher;

        reportItems = new LinkedList<>();
        dataFolder = storage.getDataFolder();
        reportName = context.getString(ConnectionMessages.agent_debug_report);
    }

    @Override
    public void addReportSource(@NotNull final String path) {
        // The path is used as a prefix, and FileListItem appends its file name directly, so it
        // should end with a separator.
        reportItems.add(new DeviceInfoItem(logger, storage, path, agentStatus));
        reportItems.add(new ConfigItem(logger, settings, policyStore, path));
        reportItems.add(new LogFilesItem(logger, path, context, productName, storage));
        reportItems.add(new FileListItem(logger, path));
    }

    protected List<ReportItem> getReportItems() {
        return reportItems;
    }

    /**
     * Collect and compress data for sending.
     * This method runs in worker thread
     */
    @SuppressWarnings("FeatureEnvy")
    private void createReport() {
        // With no sources added, the data folder is used, so a first report with no setup still
        // has the four default items; later reports find the list filled and skip this.
        if (getReportItems().isEmpty()) {
            addReportSource(dataFolder);
        }

        // A read-only view over the same list, not a copy, so nothing downstream can add or remove
        // items through it.
        final List<ReportItem> reportItems = Collections.unmodifiableList(getReportItems());

        for (ReportItem reportItem : reportItems) {
            reportItem.collect();
        }

        // Output file names from every item are looked up under the current data folder and packed
        // into the local zip path.
        writeZipFile(storage.getDataFolder(), getZipPath(), reportItems);
    }

    /**
     * Cleans all collected on the report
     *
     * @param zipPath path of zip file
     */
    private void cleanUp(@NotNull final String zipPath) {
        // Iterates the same field list that createReport collected, so each item removes the files
        // it wrote.
        for (ReportItem reportItem : reportItems) {
            reportItem.cleanUp();
        }
        // remove archive
        if (!new File(zipPath).delete()) {
            // A failed delete is only logged, for example when the archive was never created
            // because the target could not be opened.
            logger.info("[DebugReport][deleteZip] Failed to delete " + zipPath);
        }
    }

    /**
     * Builds name for zip report
     *
     * @return name for zip report
     */
    private String buildZipName() {
        final Optional<String> dsIp = agentInfo.getDsIpAddress();
        // Absent values become empty strings, leaving an empty segment in the name rather than
        // failing.
        final String ipAddress = dsIp.isPresent() ? dsIp.get() : "";

        final String formattedDate = DateTimeUtils.formatDate(new Date());

        final Optional<String> softwareVersionOpt = agentInfo.getSoftwareVersion();
        final String softwareVersion = softwareVersionOpt.isPresent() ? softwareVersionOpt.get() : "";

        final Optional<String> pocOpt = agentInfo.getPoc();
        final String poc = pocOpt.isPresent() ? pocOpt.get() : "";

        // Worked example: a release build with poc ABC, no DS IP address and version 14.2-1 gives
        // "_ABC__<date>_14.2-1.zip" before the replacements below; the leading empty field comes
        // from the non-debug case.
        final String zipName = String.format("%s_%s_%s_%s_%s.zip", buildConfig.isDebug() ? "debug" : "", poc, ipAddress, formattedDate, softwareVersion);

        // Spaces, hyphens and colons become underscores while dots stay, so the version above ends
        // as 14.2_1, and any spaces, hyphens or colons in the formatted date change the same way.
        return zipName.replace(' ', '_')
                .replace('-', '_')
                .replace(':', '_');
    }

    /**
     * Compresses files to zip archive.
     *
     * @param folder folder that holds the collected files
     * @param target target zip file
     * @param items  report items whose files are compressed
     */
    private void writeZipFile(@NotNull final String folder, @NotNull final String target,
                              @NotNull final Iterable<ReportItem> items) {
        // Declared outside the try so the finally block can close whatever was opened.
        ZipArchiver zipOutput = null;

        try {
            zipOutput = ZipArchiver.create(target, logger);
            zipOutput.addItems(folder, items);

        } catch (final FileNotFoundException e) {
            // Only a failure to open the target reaches here; per-item read errors are caught
            // inside addItems, so a partial archive can still be uploaded.
            logger.error(String.format("[DebugReport] file [%s] not found", target), e);
        } finally {
            IoUtils.closeQuietly(zipOutput);
        }
    }

    /**
     * Get path to zip archive.
     *
     * @return path to zip archive
     */
    private String getZipPath() {
        // Plain concatenation, so the data folder string must end with a separator; sendReport and
        // cleanUp recompute this path and rely on the data folder not changing during a report.
        return storage.getDataFolder() + reportName + ".zip";
    }

    /**
     * Generates report and sends it to server.
     * This method runs in separate thread
     */
    @Override
    public void generateReport() {
        // Returns at once and discards the Future, so callers learn the outcome only from the
        // status messages sendReport publishes.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendReport();
            }
        });
    }

    /**
     * Copies the report from temporary work folder to the external storage
     *
     * @param filePath path of the file that must be copied
     */
    private void copyReportToSdCard(@NotNull final String filePath) {
        final File src = new File(filePath);
        // If zipping never produced the archive there is nothing to copy and the method returns
        // without logging.
        if (src.exists()) {
            // The copy keeps the local archive name, not the upload name built by buildZipName.
            final File dstFile = new File(storage.getSdCardFolder(), src.getName());

            try {
                IoUtils.copyFile(src, dstFile);
            } catch (final Exception e) {
                // Any exception is swallowed after logging, so a failed copy never stops the
                // failed status from being published.
                logger.warn("[%s][copyReportToSDCard] failed to copy '%s' to '%s' - %s",
                        getLogTag(),
                        src.getPath(),
                        dstFile.getPath(),
                        e);

            }
        }
    }

    /**
     * Generates report and sends it to the server.
     */
    final synchronized void sendReport() {
        // The method is synchronized, so reports queued on a multi-thread executor still build and
        // delete the shared zip path one at a time; this flag stays false if createReport or the
        // upload throws, and the finally block then reports failure.
        boolean isSuccess = false;
        eventPublisher.sendMessage(Message.create("net.quaritor.mobicontrol.send.debug.report", ReportStatus.REPORT_SENDING.toString()));
        try {
            createReport();
            final String zipPath = getZipPath();
            final String zipName = buildZipName();
            // Only a false return triggers the SD card copy; an exception skips it.
            isSuccess = reportSender.upload(zipPath, zipName);
            if (!isSuccess) {
                copyReportToSdCard(zipPath);
            }
        } finally {
            eventPublisher.sendMessage(Message.create("net.quaritor.mobicontrol.send.debug.report", isSuccess ? ReportStatus.REPORT_SENT.toString() : ReportStatus.REPORT_FAILED.toString()));
            // Runs after every attempt, so on failure the SD card copy is the only archive left;
            // item files and the local zip are deleted each time.
            cleanUp(getZipPath());
        }
    }

    private String getLogTag() {
        return getClass().getSimpleName();
    }
}
