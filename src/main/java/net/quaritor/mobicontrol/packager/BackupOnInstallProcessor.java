/*
 * Extends the install flow for packages that install with status OK and whose descriptor is
 * flagged for backup. The package file is moved from its location into the backup directory
 * through the injected backup processor. The flag is then reset to whether that move took the file
 * away, and the descriptor is saved. The base class's result handling runs for every outcome,
 * after any backup.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;

import java.io.File;

import javax.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationInstallationService;
import net.quaritor.mobicontrol.appcontrol.ApplicationManager;
import net.quaritor.mobicontrol.container.ContainerProvider;
import net.quaritor.mobicontrol.device.DeviceStateHandler;
import net.quaritor.mobicontrol.event.EventBus;
import net.quaritor.mobicontrol.hardware.HardwareInfo;
import net.quaritor.mobicontrol.jobs.JobScheduler;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.schedule.ScheduleHandler;
import net.quaritor.mobicontrol.schedule.TaskScheduler;
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

import org.jetbrains.annotations.NotNull;

public class BackupOnInstallProcessor extends PackageInstallProcessor {

    /**
     * Moves package files into the backup directory once an install succeeds.
     */
    private final ZebraPackageBackupProcessor backupProcessor;

    @Inject
    public BackupOnInstallProcessor(@NotNull Context context,
                                     @NotNull HardwareInfo hardwareInfo,
                                     @NotNull ContainerProvider containerProvider,
                                     @NotNull PackageDescriptorStorage packageStorage,
                                     @NotNull MessageBus messageBus,
                                     @NotNull EventBus eventBus,
                                     @NotNull CommandExecutor commandExecutor,
                                     @NotNull FileSystem fileSystem,
                                     @NotNull StorageEnvironment environment,
                                     @NotNull Logger logger,
                                     @NotNull ScriptExecutor scriptExecutor,
                                     @NotNull DeviceStateHandler deviceStateHandler,
                                     @NotNull JobScheduler scheduler,
                                     @NotNull ApplicationInstallationService applicationInstallationService,
                                     @NotNull PackageStatusReporter packageStatusReporter,
                                     @NotNull ApplicationManager applicationManager,
                                     @NotNull ZebraPackageBackupProcessor backupProcessor,
                                     @NotNull ScheduleHandler scheduleHandler,
                                     @NotNull TaskScheduler taskScheduler) {
        super(context, hardwareInfo, messageBus, packageStorage, containerProvider, eventBus, commandExecutor,
                fileSystem, environment, logger, scriptExecutor, deviceStateHandler, scheduler,
                applicationInstallationService, packageStatusReporter, applicationManager, scheduleHandler, taskScheduler);
        this.backupProcessor = backupProcessor;
    }

    @Override
    protected void handleResult(@NotNull PackageDescriptor pd, @NotNull PackageStatus status) {
        // Any status other than OK, or a descriptor without the backup flag, skips the move and
        // goes straight to the base handling.
        if (PackageStatus.OK == status && pd.isBackup()) {
            backupPackage(pd);
        }
        super.handleResult(pd, status);
    }

    private void backupPackage(PackageDescriptor pd) {
        backupProcessor.backupPackageFile(pd);
        // The flag records where the file really ended up. If the move copied, checked and deleted
        // the source, the location is empty and the flag stays true. If the move was refused, for
        // example for too little free space, or the source could not be deleted, the file is still
        // at its location and the flag becomes false.
        pd.setBackup(isPackageFileMissing(pd));
        // Saved here so the updated flag is stored before the base handling runs.
        getPackageStorage().savePackage(pd);
    }

    private boolean isPackageFileMissing(final PackageDescriptor pd) {
        // Checks only the location path; a file that still exists there counts as not backed up.
        return !new File(pd.getLocation()).exists();
    }
}
