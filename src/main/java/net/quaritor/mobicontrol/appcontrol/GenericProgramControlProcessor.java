/*
 * Applies an app-run-control payload: stored settings name packages whose launch is disabled
 * through the ApplicationControlManager. apply writes the payload into settings and runs doApply
 * inside one admin task submitted to the execution pipeline, so both steps run as a single
 * pipeline task. applyWithReporting wraps that call in feature reporting for the AppRunControl
 * type. Rollback re-enables each package from the same default-container settings, and wipe rolls
 * back before cleaning those settings up. The class also queues and clears per-package uninstall
 * requests as pending actions.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.MobiControlException;
import net.quaritor.mobicontrol.admin.AdminContext;
import net.quaritor.mobicontrol.admin.AdminTask;
import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;
import net.quaritor.mobicontrol.processor.BaseProcessor;
import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.reporting.FeatureReportService;
import net.quaritor.mobicontrol.reporting.FeatureReportTask;
import net.quaritor.mobicontrol.reporting.PayloadType;
import net.quaritor.mobicontrol.util.BackupData;
import net.quaritor.mobicontrol.util.Preconditions;

import org.jetbrains.annotations.NotNull;

/**
 * Process generic program control payload type.
 *
 */
public class GenericProgramControlProcessor extends BaseProcessor {
    private final Logger logger;
    private final ApplicationControlManager applicationControlManager;
    /**
     * Package-visible, unlike the other fields, and the only source of the package lists used by
     * apply, rollback and wipe.
     */
    final ApplicationControlSettingsStorage settings;
    private final PendingActionManager pendingActionManager;
    private final FeatureReportService featureReportService;
    private final Context context;

    @Inject
    public GenericProgramControlProcessor(@NotNull final ApplicationControlManager applicationControlManager,
                                          @NotNull final ApplicationControlSettingsStorage applicationControlSettingsStorage,
                                          @NotNull final Logger logger,
                                          @NotNull final AdminContext adminContext,
                                          @NotNull final PendingActionManager pendingActionManager,
                                          @NotNull final ExecutionPipeline executionPipeline,
                                          @NotNull final FeatureReportService featureReportService,
                                          @NotNull final Context context) {
        super(adminContext, executionPipeline, featureReportService);
        this.logger = logger;
        this.applicationControlManager = applicationControlManager;
        this.settings = applicationControlSettingsStorage;
        this.pendingActionManager = pendingActionManager;

        this.featureReportService = featureReportService;
        this.context = context;
    }

    public boolean requestUninstallation(final String packageName){
        // A null or empty name fails the precondition before anything is queued.
        Preconditions.checkNotNullOrEmpty(packageName, "packageName parameter can't be null or empty.");
        // The uninstall is only queued as a pending action; true is returned once it is added, not
        // when it completes.
        pendingActionManager.addPendingAction(AppcontrolPendingActions.createUninstallAction(context, packageName));
        return true;
    }

    public void cleanupUninstallationRequest(final String packageName){
        Preconditions.checkNotNullOrEmpty(packageName, "packageName parameter can't be null or empty.");
        // Finds the pending action by the id derived from the package name, so the name must match
        // the one given to requestUninstallation.
        pendingActionManager.removePendingAction(AppcontrolPendingActions.createId(packageName));
    }

    public void apply(final BackupData data) {
        getExecutionPipeline().submit(new AdminTask<Void, MobiControlException>(new ExecutionTask<Void, MobiControlException>() {
            @Override
            protected void executeInternal() throws MobiControlException {
                // Settings are written before doApply inside the same task, so doApply reads the
                // list just saved.
                settings.writeSettings(data);
                doApply();
            }
        }, getAdminContext()));
    }

    public void applyWithReporting(final BackupData data) throws PipelineException {
        // Runs apply under reporting tagged with the AppRunControl payload type, the same type
        // getPayloadType returns.
        featureReportService.executeWithReporting(PayloadType.AppRunControl, new FeatureReportTask() {
            @Override
            public void run() throws PipelineException {
                apply(data);
            }
        });
    }

    @Override
    protected PayloadType getPayloadType() {
        return PayloadType.AppRunControl;
    }

    @Override
    protected void doApply() throws PipelineException {
        try {
            // Only the default container's list is used; the first failing package stops the loop,
            // later packages are left enabled, and the error is wrapped in PipelineException.
            final ApplicationList apps = settings.getContainerSettings(ContainerInfo.createDefault());
            for (final String packageName : apps.getPackageNames()) {
                logger.debug("Disabling package %s", packageName);
                applicationControlManager.disableApplicationLaunch(packageName);
            }
        } catch (final ApplicationControlManagerException e) {
            throw new PipelineException("appcontrol", "Apply failed", e);
        }
    }

    @Override
    protected void doWipe() throws PipelineException {
        // Rollback reads its package list from settings, so it runs before those settings are
        // cleaned up.
        doRollback();
        // If rollback throws, this read and the cleanup are skipped and the stored settings
        // remain.
        final ApplicationList apps = settings.getContainerSettings(ContainerInfo.createDefault());
        settings.cleanupSettings(apps);
    }

    @Override
    protected void doRollback() throws PipelineException {
        // A failure stops the loop at that package, leaving later packages still disabled.
        try {
            final ApplicationList apps = settings.getContainerSettings(ContainerInfo.createDefault());
            for (final String packageName : apps.getPackageNames()) {
                logger.debug("Enabling package %s", packageName);
                applicationControlManager.enableApplicationLaunch(packageName);
            }
        } catch (final ApplicationControlManagerException e) {
            throw new PipelineException("appcontrol", "Rollback failed", e);
        }
    }
}
