/*
 * Queues application data backup and restore as tasks on the execution pipeline, and those tasks
 * later do the work through the Samsung MDM v3 manager. Each task parses the BackupData into
 * package-name and file-name entries and handles the entries one at a time. If one entry fails,
 * the task records that package name and moves on to the next entry. When the loop ends, all
 * failures are reported together as a single error message on the message bus. The public methods
 * only enqueue work, while the package-private methods do it synchronously and can be called
 * directly.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.util.BackupData;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.ds.message.MessageLevel;

public class BackupApplicationDataProcessor {

    private final ExecutionPipeline executionPipeline;

    private final SamsungMdmV3ApplicationControlManager samsungMdmV3ApplicationControlManager;

    private final MessageBus messageBus;

    @Inject
    public BackupApplicationDataProcessor(final ExecutionPipeline executionPipeline,
                                          final Logger logger,
                                          final SamsungMdmV3ApplicationControlManager samsungMdmV3ApplicationControlManager,
                                          final MessageBus messageBus) {
        this.executionPipeline = executionPipeline;
        this.samsungMdmV3ApplicationControlManager = samsungMdmV3ApplicationControlManager;
        this.messageBus = messageBus;
    }

    /**
     * Returns as soon as the task is submitted, and the backup runs when the pipeline executes it.
     * Callers never see failures as exceptions, only as the bus message.
     */
    public void backup(final BackupData backupData) {
        executionPipeline.submit(new ExecutionTask<BackupApplicationDataProcessor, PipelineException>() {
            @Override
            protected void executeInternal() {
                backupApplicationDataBackup(backupData);
            }
        });
    }

    public void restore(final BackupData backupData) {
        executionPipeline.submit(new ExecutionTask<BackupApplicationDataProcessor, PipelineException>() {
            @Override
            protected void executeInternal() throws PipelineException {
                restoreApplicationDataBackup(backupData);
            }
        });
    }

    /* package */ final void backupApplicationDataBackup(final BackupData backupData) {
        // The settings are parsed again on each call, and every entry pairs a package name with
        // the file that holds its data.
        ApplicationBackupSettings applicationBackupSettings = ApplicationBackupSettings.fromKetValueString(backupData);
        List<BackupEntry> backupEntryList = applicationBackupSettings.getBackupEntryList();
        List<String> appNames = new ArrayList<>();
        for (BackupEntry entry : backupEntryList) {
            // The try sits inside the loop, so one failing package does not stop the remaining
            // entries. Only ApplicationControlManagerException is caught, and any other exception
            // leaves the loop.
            try {
                samsungMdmV3ApplicationControlManager.backupApplicationData(entry.getPackageName(), entry.getFileName());
            } catch (ApplicationControlManagerException e) {
                appNames.add(entry.getPackageName());
            }
        }

        // No message is sent when every entry succeeded, and none is sent when the entry list was
        // empty.
        if (!appNames.isEmpty()) {
            messageBus.sendMessage(buildMessageForDs("Failed to backup apps:", appNames));
        }
    }

    /**
     * Every name is followed by a newline. For example, backup failures for a and b give "Failed
     * to backup apps:a\nb\n".
     */
    private Message buildMessageForDs(String text, List<String> appNames) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(text);

        for (String name : appNames) {
            stringBuffer.append(name).append('\n');
        }

        // The joined names go out as a device error at error level.
        return DsMessage.create(stringBuffer.toString(), MessageType.DEVICE_ERROR, MessageLevel.ERROR);
    }

    /* package */ final void restoreApplicationDataBackup(final BackupData backupData) throws PipelineException {
        ApplicationBackupSettings applicationBackupSettings = ApplicationBackupSettings.fromKetValueString(backupData);
        List<BackupEntry> backupEntryList = applicationBackupSettings.getBackupEntryList();
        List<String> appNames = new ArrayList<>();

        // Entries are restored in list order, and a failed package is recorded so the loop can
        // continue, as in the backup path.
        for (BackupEntry entry : backupEntryList) {
            try {
                samsungMdmV3ApplicationControlManager.restoreApplicationData(entry.getPackageName(), entry.getFileName());
            } catch (ApplicationControlManagerException e) {
                appNames.add(entry.getPackageName());
            }
        }

        // As with backup, a single message lists every package that failed, and none is sent if
        // all succeeded.
        if (!appNames.isEmpty()) {
            messageBus.sendMessage(buildMessageForDs("Failed to restore apps:", appNames));
        }
    }
}
