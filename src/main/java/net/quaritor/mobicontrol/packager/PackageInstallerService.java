/*
 * Runs package work off the main thread as an IntentService, handling one intent at a time and
 * picking the action from the intent action string. Install, uninstall and manual-install intents
 * carry a descriptor either as a stored id or as a parcel, which getDescriptor resolves. Install
 * and uninstall first update and save the descriptor in PackageDescriptorStorage, then hand
 * descriptors to the injected installer or uninstaller processors. A scheduled-install intent
 * installs every scheduled descriptor. A cleanup intent deletes a named folder.
 */
package net.quaritor.mobicontrol.packager;

import android.app.IntentService;
import android.content.Intent;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.util.List;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.FileSizeFormatter;
import net.quaritor.mobicontrol.util.StringUtils;

/**
 * This @{link IntentService} takes care of processing commands such as
 * install, uninstall, manual install of packages.
 */
public class PackageInstallerService extends IntentService {
    public static final String ACTION_MANUAL_INSTALL = "net.quaritor.mobicontrol.android.MANUAL_INSTALL";

    public static final String ACTION_INSTALL = "net.quaritor.mobicontrol.android.INSTALL";
    public static final String ACTION_UNINSTALL = "net.quaritor.mobicontrol.android.UNINSTALL";

    public static final String ACTION_INSTALL_ON_SCHEDULE = "net.quaritor.mobicontrol.android.ACTION_INSTALL_ON_SCHEDULE";
    public static final String ACTION_CLEANUP_AFTER = "net.quaritor.mobicontrol.android.ACTION_CLEANUP_TEMPORARY_FILES";
    public static final String CLEANUP_FOLDER_PARAM = "param";

    public static final String EXTRA_PACKAGE_DESCRIPTOR_ID = "package_descriptor_id";
    public static final String EXTRA_PACKAGE_DESCRIPTOR = "package_descriptor";

    @Inject
    private PackageDescriptorStorage packageDescriptorStorage;

    @Inject
    @InstallerBinding
    private PackageProcessor installer;

    @Inject
    @PackageBinding
    private PackageProcessor uninstaller;

    @Inject
    private ManualPackageInstaller manualInstaller;

    @Inject
    private Logger logger;

    public PackageInstallerService() {
        super(PackageInstallerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The fields are filled by injection here instead of by the framework, so this must run
        // before any injected field is used below.
        BaseApplication.getInjector().injectMembers(this);
        final String action = intent.getAction();

        if (ACTION_INSTALL.equals(action)) {
            startInstallation(getDescriptor(intent));
        } else if (ACTION_UNINSTALL.equals(action)) {
            startUninstallation(getDescriptor(intent));
        } else if (ACTION_MANUAL_INSTALL.equals(action)) {
            startManualInstallation(getDescriptor(intent));
        } else if (ACTION_INSTALL_ON_SCHEDULE.equals(action)) {
            installScheduledPackages();
        } else if (ACTION_CLEANUP_AFTER.equals(action)){
            // The folder comes from the CLEANUP_FOLDER_PARAM extra; null or empty values are
            // logged and then skipped.
            String folderName = intent.getStringExtra(CLEANUP_FOLDER_PARAM);
            logger.info("[pack][PackageInstallService] cleanup started for [%s]", folderName);

            if(!StringUtils.isEmpty(folderName)) {
                FileSizeFormatter.deleteFolder(folderName);
            }
        } else {
            logger.warn("[pack][PackageInstallService] received unknown intent %s", intent);
        }
    }

    private Optional<PackageDescriptor> getDescriptor(Intent intent) {
        Optional<PackageDescriptor> descriptor;

        // A stored id takes precedence over a parceled descriptor; when neither gives a
        // descriptor, the result is absent and the caller logs a warning.
        if(intent.hasExtra(EXTRA_PACKAGE_DESCRIPTOR_ID)) {
            long descId = intent.getLongExtra(EXTRA_PACKAGE_DESCRIPTOR_ID, -1);
            descriptor = packageDescriptorStorage.findById(descId);
        } else {
            descriptor = Optional.fromNullable((PackageDescriptor) intent.getParcelableExtra(EXTRA_PACKAGE_DESCRIPTOR));
        }

        logger.debug("[pack][PackageInstallService][getDescriptor] descriptor %s", descriptor);
        return descriptor;
    }

    /**
     * Schedule selection is left to storage; each descriptor it returns is handed to the installer
     * at once, without a timestamp check here.
     */
    private void installScheduledPackages() {
        final List<PackageDescriptor> packageDescriptors = packageDescriptorStorage.getScheduled();
        logger.debug("[pack][PackageInstallService] process onSchedule [%s]", packageDescriptors.size());

        installPending(packageDescriptors);
    }

    private void startManualInstallation(Optional<PackageDescriptor> descriptor) {
        if(descriptor.isPresent()) {
            manualInstaller.installPackageFromDescriptor(descriptor.get());
        } else {
            logger.warn("[pack][PackageInstallService][startManualInstallation] optional descriptor is missing");
        }
    }

    private void startInstallation(Optional<PackageDescriptor> optionalDescriptor) {
        if(optionalDescriptor.isPresent()) {
            PackageDescriptor descriptor = optionalDescriptor.get();

            // The descriptor is saved as downloaded before the pending list is read, so it appears
            // in getPending with its updated flag.
            descriptor.setContentDownloaded(true);
            packageDescriptorStorage.savePackage(descriptor);

            // Installs every pending descriptor in storage, not only the one named by the intent.
            installPending(packageDescriptorStorage.getPending());
        } else {
            logger.warn("[pack][PackageInstallService][startInstallation] optional descriptor is missing");
        }
    }

    private void startUninstallation(Optional<PackageDescriptor> optionalDescriptor) {
        if(optionalDescriptor.isPresent()) {
            PackageDescriptor descriptor = optionalDescriptor.get();

            // The pending-uninstall state is saved before the uninstaller runs, so the stored
            // record reflects the request even if processing fails.
            descriptor.markPendingUninstall();
            packageDescriptorStorage.savePackage(descriptor);

            uninstaller.process(descriptor);
        } else {
            logger.warn("[pack][PackageInstallService][startUninstallation] optional descriptor is missing");
        }
    }

    private void installPending(final Iterable<PackageDescriptor> packageDescriptors) {
        for (PackageDescriptor packageDescriptor : packageDescriptors) {
            logger.debug("[pack][PackageInstallService][installPending] "
                    + "process package [%s] status[%d], action [%s]", packageDescriptor.getName(),
                    packageDescriptor.getDsStatus(),
                    packageDescriptor.getState().getCommand());

            // Each descriptor is set to PendingInstall before being processed; the logged action
            // is the state before this change.
            packageDescriptor.markPendingInstall();
            installer.process(packageDescriptor);
        }
    }
}
