/*
 * Brings back a backed-up package file before running the normal uninstall. The base uninstall
 * opens the package archive at the descriptor's location to read what to remove. For descriptors
 * flagged as backed up, the file was moved from there into the backup directory after install, so
 * it is moved back first. Descriptors without the flag go straight to the base uninstall.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;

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
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

import org.jetbrains.annotations.NotNull;

public class RestoringPackageUninstaller extends PackageUninstaller{

    /**
     * Moves package files from the backup directory back to their install location.
     */
    @NotNull private final ZebraPackageBackupProcessor backupProcessor;

    @Inject
    public RestoringPackageUninstaller(@NotNull Context context,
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
                                       @NotNull ZebraPackageBackupProcessor backupProcessor) {
        super (context, hardwareInfo, containerProvider, packageStorage, messageBus, eventBus, commandExecutor,
                fileSystem, environment, logger, scriptExecutor, deviceStateHandler,
                scheduler, applicationInstallationService, packageStatusReporter, applicationManager);
        this.backupProcessor = backupProcessor;
    }

    @Override
    public void uninstall(@NotNull PackageDescriptor descriptor) {
        // Restore failures are only logged inside the backup processor, so the base uninstall runs
        // either way.
        if(descriptor.isBackup()) {
            backupProcessor.restorePackageFile(descriptor);
        }
        // Runs for every descriptor, after any restore.
        super.uninstall(descriptor);
    }
}
