package net.quaritor.mobicontrol.enterprise;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.event.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the current EnterpriseAgent status and broadcasts its changes
 * using {@link MessageBus} and {@link EventBus}.
 */

public class EnterpriseStatusHelper {

    private final EventBus eventBus;
    private final MessageBus messageSender;
    private final Context context;
    private final Logger logger;

    /**
     * Starts as UNKNOWN, so an UNKNOWN update that arrives before any other status is never
     * broadcast.
     */
    private volatile EnterpriseServiceStatus status = EnterpriseServiceStatus.UNKNOWN;

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param eventBus {@link EventBus}
     * @param messageSender {@link MessageBus}
     * @param logger {@link Logger}
     */
    @Inject
    public EnterpriseStatusHelper(@NotNull final Context context,
                       @NotNull final EventBus eventBus,
                       @NotNull final MessageBus messageSender,
                       @NotNull final Logger logger){
        this.eventBus = eventBus;
        this.messageSender = messageSender;
        this.context = context;
        this.logger = logger;
    }

    /**
     * Emit EnterpriseAgent status when it changes
     * @param status {@link EnterpriseServiceStatus}
     */
    public synchronized void updateStatus(@NotNull final EnterpriseServiceStatus status) {
        // Statuses are compared by code, so repeating the current status sends nothing.
        if (this.status.getStatusCode() != status.getStatusCode()) {
            // The status is stored before broadcasting, so getStatus reflects the new value even
            // if a broadcast below fails.
            this.status = status;
            try {
                logger.debug("[SotiEnterpriseStatusHelper][updateAndNotifyEnterpriseStatus] " + status.getDescription());

                final String localized = EnterpriseServiceStatus.getLocalizedDescription(context,status);

                // Broadcasting EnterpriseAgent status
                messageSender.sendMessage(DsMessage.create(localized, MessageType.CUSTOM_MESSAGE));
                // Both buses get the localized text. If sendMessage throws, this post is skipped.
                eventBus.post(localized);
            }
            catch (Exception e) {
                // Failures are only logged, and the caller is never told the broadcast failed.
                Log.w("soti", String.format("[%s][updateAndNotifyEnterpriseStatus] Exception: %s", getClass().getSimpleName(), e));
            }
        }
    }

    /**
     * Interface for components to read enterprise status
     * @return current status
     */
    public synchronized EnterpriseServiceStatus getStatus() {
        return this.status;
    }
}
