/*
 * Binds ReportHandler to DebugReportGenerator as a singleton, so every injection point shares one
 * item list and one lock around sendReport.
 */
package net.quaritor.mobicontrol.debugreport;

import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.FeatureModule;
import net.quaritor.mobicontrol.module.ModuleFlag;
import net.quaritor.mobicontrol.module.ModuleId;

/**
 * Declares "debug-report" module
 */
@ModuleFlag(value = true)
@ModuleId(value = "debug-report")
public class DebugReportModule extends FeatureModule {
    @Override
    protected void configure() {
        bind(ReportHandler.class).to(DebugReportGenerator.class).in(Singleton.class);
    }
}
