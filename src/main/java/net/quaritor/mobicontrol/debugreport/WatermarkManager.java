/*
 * Concrete watermark handler that keeps the snapshot and PoC logic of WatermarkBase unchanged and
 * does nothing at pre-startup; its constructor only passes the injected services to the base.
 */
package net.quaritor.mobicontrol.debugreport;

import android.content.Context;

import com.google.inject.Inject;

import net.quaritor.comm.client.connection.ConnectionStateProvider;
import net.quaritor.mobicontrol.admin.DeviceAdministrationManager;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;

import org.jetbrains.annotations.NotNull;

/**
 * Handles MobiControl Agent Watermarking
 */
public class WatermarkManager extends WatermarkBase {
    @Inject
    public WatermarkManager(
            @NotNull final Context context,
            @NotNull final MessageBus eventPublisher,
            @NotNull final ConnectionStateProvider deviceState,
            @NotNull final DeviceAdministrationManager adminManager,
            @NotNull final Logger logger) {
        super(context, eventPublisher, deviceState, adminManager, logger);
    }

    /**
     * Nothing has to run before startup, since the base reads the asset lazily on the first
     * snapshot event.
     */
    @Override
    public void onPreStartup(){
        // do nothing
    }
}
