/*
 * The work executeWithReporting runs; throwing PipelineException makes it report FAILURE and
 * rethrow.
 */
package net.quaritor.mobicontrol.reporting;

import net.quaritor.mobicontrol.processor.PipelineException;

public interface FeatureReportTask {
    void run() throws PipelineException;
}
