/*
 * Warns about a PoC agent after each snapshot is sent, but only if the bundled pocMessage.txt
 * asset has a non-empty first line. Each snapshot-sent event logs the localized PoC message. While
 * device admin is active and the connection is up, it also publishes that message as a custom
 * DsMessage, at most once per 360 minutes. The asset is read once and cached, and the pre-startup
 * hook is left to subclasses.
 */
package net.quaritor.mobicontrol.debugreport;

import android.content.Context;

import com.google.common.base.Optional;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import net.quaritor.comm.MessageType;
import net.quaritor.comm.client.connection.ConnectionState;
import net.quaritor.comm.client.connection.ConnectionStateProvider;
import net.quaritor.mobicontrol.admin.DeviceAdministrationManager;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Handles MobiControl Agent Watermarking
 */
@Managed
public abstract class WatermarkBase {

    /**
     * 360 minutes, six hours, between repeat messages while the device stays eligible.
     */
    private static final int RESEND_INTERVAL_MINUTES = 360;
    private static final String POC_FILE_NAME = "pocMessage.txt";

    private final Context context;
    private final MessageBus eventPublisher;
    private final ConnectionStateProvider deviceState;
    private final DeviceAdministrationManager adminManager;
    private final Logger logger;

    /**
     * Time of the last send in epoch milliseconds; 0 means nothing sent yet, so the next eligible
     * snapshot sends at once.
     */
    private long lastSentTime;
    /**
     * Absent until first read; afterwards holds the asset's first line, even an empty one, so a
     * missing asset is not read again.
     */
    private Optional<String> pocMessage;

    protected WatermarkBase(
            @NotNull final Context context,
            @NotNull final MessageBus eventPublisher,
            @NotNull final ConnectionStateProvider deviceState,
            @NotNull final DeviceAdministrationManager adminManager,
            @NotNull final Logger logger) {
        this.context = context;
        this.eventPublisher = eventPublisher;
        this.deviceState = deviceState;
        this.adminManager = adminManager;
        this.logger = logger;

        lastSentTime = 0L;
        pocMessage = Optional.absent();
    }

    @Lifecycle(@EventName("net.quaritor.mobicontrol.SNAPSHOT_SENT"))
    public synchronized void onSnapshotSent() {
        // Without a non-empty asset line the handler does nothing at all.
        if (!StringUtils.isEmpty((CharSequence) getPocMessage())) {
            // Logged at error level on every snapshot, independent of the send throttle below.
            getLogger().error(context.getString(ConnectionMessages.msg_poc_agent));
            if (adminManager.isAdminActive()) {
                if (deviceState.getState() == ConnectionState.CONNECTED) {
                    final long currTime = System.currentTimeMillis();
                    // Whole minutes, truncated: 359 minutes 59 seconds after a send gives 359 and
                    // is skipped, exactly six hours gives 360 and sends.
                    if (TimeUnit.MILLISECONDS.toMinutes(currTime - lastSentTime) >= RESEND_INTERVAL_MINUTES) {
                        // Sends the localized resource text, not the asset line; the asset only
                        // decides whether this runs.
                        eventPublisher.sendMessage(DsMessage.create(context.getString(ConnectionMessages.msg_poc_agent), MessageType.CUSTOM_MESSAGE));
                        lastSentTime = currTime;
                    }
                }
            } else {
                // Losing admin rights resets the throttle, so the message goes out on the first
                // snapshot after admin is active again and connected; a mere disconnect keeps the
                // old timestamp.
                lastSentTime = 0L;
            }
        }
    }

    protected Logger getLogger() {
        return logger;
    }

    protected String getPocMessage() {
        if (!pocMessage.isPresent()) {
            // Optional.of rejects null, which is why readPocMessageFromAsset returns "" rather
            // than null for a missing or empty asset.
            pocMessage = Optional.of(readPocMessageFromAsset());
        }
        return pocMessage.get();
    }

    private String readPocMessageFromAsset() {
        String pocMessage = "";
        BufferedReader fileReader = null;
        try {
            fileReader = new BufferedReader(new InputStreamReader(this.context.getAssets().open(POC_FILE_NAME)));
            // Only the first line counts; the rest of the asset is ignored.
            final String line = fileReader.readLine();
            pocMessage = (line == null) ? "" : line;
        } catch (IOException e) {
            getLogger().error("[WatermarkManager][getPocMessageFromAsset] no PoC asset", new Object[]{e});
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    getLogger().error("[WatermarkManager][getPocMessageFromAsset] Error while closing BufferedReader.", e);
                }
            }
        }
        getLogger().debug("[WatermarkManager][getPocMessageFromAsset] pocMessage: %s", pocMessage);
        return pocMessage;
    }

    /**
     * Subclasses must supply the handler for the pre-startup lifecycle event.
     */
    @Lifecycle(@EventName("net.quaritor.mobicontrol.lifecycle.pre_startup"))
    public abstract void onPreStartup();
}
