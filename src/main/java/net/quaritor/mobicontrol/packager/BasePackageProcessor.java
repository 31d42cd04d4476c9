/*
 * Base class for package processors. process sends each descriptor to install or uninstall by its
 * state; both only log a warning until a subclass overrides them. The constructor keeps six of its
 * dependencies for subclasses, reached through the getters. Helpers resolve unpacked archive
 * files, read an APK's package name, build the placeholder map for install scripts, and show a
 * toast from any thread.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.util.Map;

import net.quaritor.mobicontrol.appcontrol.ApplicationInstallationService;
import net.quaritor.mobicontrol.appcontrol.ApplicationManager;
import net.quaritor.mobicontrol.container.ContainerProvider;
import net.quaritor.mobicontrol.device.DeviceStateHandler;
import net.quaritor.mobicontrol.event.EventBus;
import net.quaritor.mobicontrol.hardware.HardwareInfo;
import net.quaritor.mobicontrol.jobs.JobScheduler;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.packager.archive.PackageArchive;
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.script.ScriptExecutor;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

import org.jetbrains.annotations.NotNull;

/**
 * Runs install or uninstall as the descriptor's state asks.
 */
public abstract class BasePackageProcessor implements PackageProcessor {
    /**
     * Subclasses use this field directly; the other kept dependencies are reached through the
     * getters below.
     */
    protected final PackageStatusReporter packageStatusReporter;

    private final Context context;
    private final PackageDescriptorStorage packageStorage;
    private final FileSystem fileSystem;
    private final StorageEnvironment environment;
    private final Logger logger;
    private final ApplicationInstallationService applicationInstallationService;

    protected BasePackageProcessor(@NotNull Context context,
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
        this.context = context;
        this.packageStorage = packageStorage;
        this.fileSystem = fileSystem;
        this.environment = environment;
        this.logger = logger;
        this.applicationInstallationService = applicationInstallationService;
        this.packageStatusReporter = packageStatusReporter;
    }

    @Override
    public void process(@NotNull PackageDescriptor descriptor) {
        // Only PendingUninstall goes to uninstall; every other state, NoAction and Downloaded
        // included, goes to install.
        if (descriptor.getState() == PackageAction.PendingUninstall) {
            uninstall(descriptor);
        } else {
            install(descriptor);
        }
    }

    public void install(@NotNull PackageDescriptor descriptor) {
        // The log names the concrete subclass through getClass, so a processor lacking an install
        // is easy to spot.
        logger.warn("[pack][%s][install] does not install %s", getClass().getSimpleName(), descriptor);
    }

    public void uninstall(@NotNull PackageDescriptor descriptor) {
        // Same default as install: nothing is removed, only a warning naming the subclass is
        // logged.
        logger.warn("[pack][%s][uninstall] does not uninstall %s", getClass().getSimpleName(), descriptor);
    }

    /**
     * "%pkg%" is the package's folder, "%storage%" the storage root.
     */
    protected Map<String, String> getInstallParameters(@NotNull PackageDescriptor descriptor) {
        // e.g. location "/sdcard/pkg/app/app.pcg" maps "%pkg%" to "/sdcard/pkg/app/" with the
        // separator added; a relative location is resolved against the working directory first.
        // ImmutableMap.of rejects null values, so a null storage root throws here.
        return ImmutableMap.of(
                "%pkg%", new File(descriptor.getLocation()).getAbsoluteFile().getParent() + File.separator,
                "%storage%", environment.getStorageRoot());
    }

    protected void showMessage(final String message) {
        // Toast needs a thread with a Looper, so showing it is posted to the main thread; callers
        // on any thread return before it appears.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected File getUnpackedFile(String fileName) {
        // Resolves the name against the storage environment through PackageArchive, so it names
        // the unpacked copy.
        return PackageArchive.getUnpackedFile(environment, fileName);
    }

    /**
     * The Android package name of an unpacked APK file, or null if it holds no application.
     */
    protected String getApplicationPackageName(String apkFileName) {
        // getPackageArchiveInfo parses the file with no extra flags and returns null when it is
        // not a valid package.
        final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(getUnpackedFile(apkFileName).getPath(), 0);
        return info == null ? null : info.packageName;
    }

    protected Context getContext() {
        return context;
    }

    protected FileSystem getFileSystem() {
        return fileSystem;
    }

    protected StorageEnvironment getEnvironment() {
        return environment;
    }

    protected Logger getLogger() {
        return logger;
    }

    protected PackageDescriptorStorage getPackageStorage() {
        return packageStorage;
    }

    protected ApplicationInstallationService getApplicationInstallationService() {
        return applicationInstallationService;
    }
}
