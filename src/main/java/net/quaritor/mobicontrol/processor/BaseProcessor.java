/*
 * Gives every processor the same asynchronous shape. apply, wipe and rollback each wrap the
 * matching do-method in a feature report task and queue it, so they return at once while the work
 * runs later on the shared single-thread pipeline. The queued work runs inside an AdminTask bound
 * to the admin context, and the report service runs the task under the subclass's payload type.
 */
package net.quaritor.mobicontrol.processor;

import net.quaritor.mobicontrol.admin.AdminContext;
import net.quaritor.mobicontrol.admin.AdminTask;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;
import net.quaritor.mobicontrol.reporting.FeatureReportService;
import net.quaritor.mobicontrol.reporting.FeatureReportTask;
import net.quaritor.mobicontrol.reporting.PayloadType;

/**
 * Runs doApply, doWipe and doRollback on the pipeline under the admin context; the feature report
 * service reports each outcome to the server.
 */
public abstract class BaseProcessor implements Processor {
    private final AdminContext adminContext;
    private final ExecutionPipeline executionPipeline;
    private final FeatureReportService reportService;

    protected BaseProcessor(final AdminContext adminContext, final ExecutionPipeline executionPipeline,
                            final FeatureReportService reportService) {
        this.adminContext = adminContext;
        this.executionPipeline = executionPipeline;
        this.reportService = reportService;
    }

    @Override
    public void apply() throws PipelineException {
        submit(new FeatureReportTask() {
            @Override
            public void run() throws PipelineException {
                doApply();
            }
        });
    }

    @Override
    public void wipe() throws PipelineException {
        submit(new FeatureReportTask() {
            @Override
            public void run() throws PipelineException {
                doWipe();
            }
        });
    }

    @Override
    public void rollback() throws PipelineException {
        submit(new FeatureReportTask() {
            @Override
            public void run() throws PipelineException {
                doRollback();
            }
        });
    }

    private void submit(final FeatureReportTask task) {
        // Tasks from all processors share one queue, so an apply queued after a wipe runs after
        // it.
        executionPipeline.submit(new AdminTask<Void, PipelineException>(new ExecutionTask<Void, PipelineException>() {
            @Override
            protected void executeInternal() throws PipelineException {
                // getPayloadType is called when the task runs, not when it is queued.
                reportService.executeWithReporting(getPayloadType(), task);
            }
        }, adminContext));
    }

    protected ExecutionPipeline getExecutionPipeline() {
        return executionPipeline;
    }

    protected AdminContext getAdminContext() {
        return adminContext;
    }

    protected abstract PayloadType getPayloadType();

    protected abstract void doApply() throws PipelineException;

    protected abstract void doWipe() throws PipelineException;

    protected abstract void doRollback() throws PipelineException;
}
