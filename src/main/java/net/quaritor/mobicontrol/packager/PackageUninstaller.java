/*
 * Uninstalls a package by opening its archive at the descriptor's location and removing the
 * applications and files its manifest lists. The archive's optional start and end messages are
 * shown around that work. Packages that are not uninstallable skip the archive entirely. In every
 * case the package file is deleted, the status code is set on the descriptor and reported, the
 * descriptor is removed from storage and any opened archive is closed. Package errors map to
 * INVALID_PACKAGE and IO errors to FILE_FAILED.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationInstallationService;
import net.quaritor.mobicontrol.appcontrol.ApplicationManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationServiceException;
import net.quaritor.mobicontrol.container.ContainerInfo;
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
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

import org.jetbrains.annotations.NotNull;

/**
 * Uninstalls apps and deletes files from device.
 */
public class PackageUninstaller extends BasePackageProcessor {

    @Inject
    public PackageUninstaller(@NotNull Context context,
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
                              @NotNull ApplicationManager applicationManager) {
        super(context, hardwareInfo, containerProvider, packageStorage, messageBus, eventBus,
                commandExecutor, fileSystem, environment, logger, scriptExecutor, deviceStateHandler, scheduler,
                applicationInstallationService, packageStatusReporter, applicationManager);
    }

    @Override
    public void uninstall(@NotNull PackageDescriptor descriptor) {

        // Stays OK unless one of the catch blocks changes it.
        PackageStatus result = PackageStatus.OK;
        // Null until the archive is opened, so the finally block closes it only if it was created.
        PackageArchive packageArchive = null;

        try {
            if (descriptor.isUninstallable()) {

                packageArchive = new PackageArchive(descriptor.getLocation(), getFileSystem(),
                        getLogger(), getEnvironment());

                packageArchive.setInstallParameters(getInstallParameters(descriptor));

                // Show the uninstall start message.
                String msgUninstallStart = packageArchive.getUninstallStartMessage();
                if (msgUninstallStart != null) {
                    showMessage(msgUninstallStart);
                }

                // Applications go before files. A failing application entry is logged rather than
                // thrown, so one bad entry does not stop the rest.
                removeApplications(packageArchive, descriptor.getContainer());
                removeFiles(packageArchive);

                // Show the uninstall end message.
                String msgUninstallEnd = packageArchive.getUninstallEndMessage();
                if (msgUninstallEnd != null) {
                    showMessage(msgUninstallEnd);
                }
            }

            // Reached for uninstallable and non-uninstallable packages alike. The result of delete
            // is not checked, so a leftover file does not change the status.
            new File(descriptor.getLocation()).delete();
        } catch (PackageException e) {
            result = PackageStatus.INVALID_PACKAGE;
            getLogger().warn("[pack][PackageUninstaller][execute] Uninstallation failed with Package error: " + e.getMessage());
        } catch (IOException e) {
            result = PackageStatus.FILE_FAILED;
            getLogger().warn("[pack]PackageUninstaller][execute] Uninstallation failed with IO error: " + e.getMessage());
        } finally {
            // The status is set before reporting, so the report carries this run's result code.
            // The descriptor is removed from storage even when uninstallation failed.
            descriptor.setDsStatus(result.getProtocolErrorCode());
            packageStatusReporter.reportStatus(descriptor);
            getPackageStorage().removePackage(descriptor.getId());
            if (packageArchive != null) {
                packageArchive.close();
            }
        }
    }

    /**
     * Skips entries carrying flag 4 and entries for which no app package name is derived from the
     * file name. A false return and an ApplicationServiceException are both only logged, so the
     * caller moves on to the next entry.
     */
    protected void removeApplication(ContainerInfo container, PackageEntry ent) {
        final ApplicationInstallationService appService = getApplicationInstallationService();
        final String appPkgName = getApplicationPackageName(ent.getFileName());
        if (!ent.hasFlag(4) && appPkgName != null) {
            try {
                if (!appService.uninstallApplication(container.getId(), appPkgName)) {
                    getLogger().warn("[pack][PackageUninstaller][removeApplications] Failed to uninstall application: "
                            + appPkgName);
                }
            } catch (ApplicationServiceException ex) {
                getLogger().error("[pack][PackageUninstaller][removeApplications] Failed to uninstall application: "
                        + appPkgName, ex);
            }
        }
    }

    /**
     * Manifest access may throw PackageException, which ends the whole uninstall with
     * INVALID_PACKAGE.
     */
    private void removeApplications(PackageArchive archive, ContainerInfo container) throws PackageException {
        for (PackageEntry ent : archive.getManifest().getApplicationEntries()) {
            removeApplication(container, ent);
        }
    }

    /**
     * Deletes each listed target file that exists, again skipping flag 4 entries; delete failures
     * go unnoticed.
     */
    private static void removeFiles(PackageArchive archive) {
        for (PackageEntry ent : archive.getManifest().getFileEntries()) {
            File file = new File(ent.getTargetPath());
            if (!ent.hasFlag(4) && file.exists()) {
                file.delete();
            }
        }
    }
}
