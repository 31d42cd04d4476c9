/*
 * Binds WatermarkBase to WatermarkManager as a singleton, so one instance keeps the send timestamp
 * and cached asset line.
 */
package net.quaritor.mobicontrol.debugreport;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.ModuleId;

/**
 * Declares module with Watermark Manager
 */
@ModuleId(value = "watermark-ui")
public class WatermarkModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(WatermarkBase.class).to(WatermarkManager.class).in(Singleton.class);
    }
}
