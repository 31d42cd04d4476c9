/*
 * Runs the install job for one package descriptor. If the descriptor's install time has not come
 * yet, install asks the task scheduler to send an install-on-schedule intent to the installer
 * service at that time and records a deferred result. Otherwise it opens the package archive,
 * which unpacks its entries, installs each application entry into the descriptor's container and
 * copies each file entry to its target path, then closes the archive. Every handled outcome ends
 * in handleResult, which writes the status into the descriptor, reports it and saves it.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;
import android.content.Intent;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationInstallationService;
import net.quaritor.mobicontrol.appcontrol.ApplicationManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationServiceException;
import net.quaritor.mobicontrol.container.ContainerProvider;
import net.quaritor.mobicontrol.device.DeviceStateHandler;
import net.quaritor.mobicontrol.event.EventBus;
import net.quaritor.mobicontrol.hardware.HardwareInfo;
import net.quaritor.mobicontrol.jobs.JobScheduler;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.packager.archive.PackageArchive;
import net.quaritor.mobicontrol.packager.archive.PackageEntry;
import net.quaritor.mobicontrol.packager.exceptions.PackageException;
import net.quaritor.mobicontrol.schedule.ScheduleHandler;
import net.quaritor.mobicontrol.schedule.TaskScheduler;
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

import org.jetbrains.annotations.NotNull;

/**
 * Installs a package: its applications, then its files at their target paths. A package whose
 * install time has not come is deferred, and the install service is started again at that time.
 */
public class PackageInstallProcessor extends BasePackageProcessor {

    /**
     * Used only for deferred installs, to wake the installer service at the descriptor's install
     * time.
     */
    private final TaskScheduler taskScheduler;

    @Inject
    public PackageInstallProcessor(@NotNull Context context,
                                   @NotNull HardwareInfo hardwareInfo,
                                   @NotNull MessageBus messageBus,
                                   @NotNull PackageDescriptorStorage packageStorage,
                                   @NotNull ContainerProvider containerProvider,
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
                                   @NotNull ScheduleHandler scheduleHandler,
                                   @NotNull TaskScheduler taskScheduler) {
        // Everything except the task scheduler goes to the base class; this class reaches it again
        // through getters such as getFileSystem and getLogger.
        super(context, hardwareInfo, containerProvider, packageStorage, messageBus, eventBus, commandExecutor,
                fileSystem, environment, logger, scriptExecutor, deviceStateHandler, scheduler,
                applicationInstallationService, packageStatusReporter, applicationManager);
        this.taskScheduler = taskScheduler;
    }

    @Override
    public void install(@NotNull PackageDescriptor descriptor) {
        // Compared against the current wall clock; a descriptor that is not due is never unpacked
        // here.
        if (!descriptor.isInstallDue(System.currentTimeMillis())) {
            // The intent names only the service and the schedule action, not which descriptor to
            // install.
            taskScheduler.schedule(new Intent(getContext(), PackageInstallerService.class)
                    .setAction(PackageInstallerService.ACTION_INSTALL_ON_SCHEDULE), descriptor.getInstallTime());
            // DEFFERED is the one status for which handleResult skips markNoAction.
            handleResult(descriptor, PackageStatus.DEFFERED);
            return;
        }

        // Stays OK unless one of the catch blocks below replaces it.
        PackageStatus result = PackageStatus.OK;
        try {
            final PackageArchive archive = new PackageArchive(descriptor.getLocation(), getFileSystem(),
                    getLogger(), getEnvironment());
            // Must run before any getTargetPath call, because entries read the archive's parameter
            // map at the moment their path is asked for.
            archive.setInstallParameters(getInstallParameters(descriptor));
            // The inner try makes close run, deleting the unpacked files, even when an install or
            // copy throws; the exception still reaches the outer catches.
            try {
                // All applications are installed before any file is copied; the first failure ends
                // both loops, so later entries are skipped while earlier ones stay installed.
                for (PackageEntry ent : archive.getManifest().getApplicationEntries()) {
                    getApplicationInstallationService().installApplication(descriptor.getContainer().getId(),
                            getUnpackedFile(ent.getFileName()).getPath());
                }
                for (PackageEntry ent : archive.getManifest().getFileEntries()) {
                    final File target = new File(ent.getTargetPath());
                    // Creates any missing folders above the target so the copy has a place to
                    // write.
                    Files.createParentDirs(target);
                    getFileSystem().copyFile(getUnpackedFile(ent.getFileName()).getPath(), target.getPath());
                }
            } finally {
                archive.close();
            }
        } catch (PackageException | ApplicationServiceException e) {
            // A malformed archive and a refused application install both count as an invalid
            // package.
            result = PackageStatus.INVALID_PACKAGE;
            getLogger().warn("[pack][PackageInstallProcessor][install] %s is not a valid package: %s", descriptor.getName(), e.getMessage());
        } catch (IOException e) {
            // IO failures give FILE_FAILED, for example the FileNotFoundException the archive
            // throws when the package path is not a file.
            result = PackageStatus.FILE_FAILED;
            getLogger().warn("[pack][PackageInstallProcessor][install] %s failed with IO error: %s", descriptor.getName(), e.getMessage());
        }
        handleResult(descriptor, result);
    }

    /**
     * Reports the result and saves the descriptor; only a deferred package stays pending.
     */
    protected void handleResult(@NotNull PackageDescriptor descriptor, @NotNull PackageStatus status) {
        // Stores the numeric protocol code, e.g. 3 for FILE_FAILED.
        descriptor.setDsStatus(status.getProtocolErrorCode());
        if (status == PackageStatus.OK) {
            // Only a fully successful install moves the recorded version to the target version.
            descriptor.setVersion(descriptor.getTargetVersion());
        }
        // The report goes out before markNoAction changes the descriptor.
        packageStatusReporter.reportStatus(descriptor);
        if (status != PackageStatus.DEFFERED) {
            descriptor.markNoAction();
        }
        // Saved on every handled outcome, deferred ones included, so the stored status matches
        // what was reported.
        getPackageStorage().savePackage(descriptor);
    }
}
