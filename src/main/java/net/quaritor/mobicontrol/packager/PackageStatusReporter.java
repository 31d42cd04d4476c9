/*
 * Sends package status reports to the server and keeps the ones that cannot be sent in a pending
 * store until the connection returns. reportStatus builds a report from a descriptor, announces
 * the descriptor on the message bus and tries to send it; on failure the report is stored. receive
 * reacts to bus messages: a wipe clears the pending store, and a CONNECTED action resends the
 * pending reports on the task executor. reportStatus and sendPendingStatusMessages are both
 * synchronized on the instance, so they never overlap.
 */
package net.quaritor.mobicontrol.packager;

import android.os.Bundle;

import com.google.inject.Inject;

import java.io.IOException;

import net.quaritor.comm.client.connection.ConnectionState;
import net.quaritor.comm.PackageStatusMessage;
import net.quaritor.comm.connection.outgoing.MessageSender;
import net.quaritor.concurrent.TaskExecutor;
import net.quaritor.mobicontrol.hardware.HardwareInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.util.DateTimeUtils;

import org.jetbrains.annotations.NotNull;

@Lifecycle({
        @EventName("net.quaritor.mobicontrol.CONNECTION_STATE_CHANGED"),
        @EventName("net.quaritor.mobicontrol.lifecycle.post_startup"),
        @EventName("net.quaritor.mobicontrol.agentWipe")})
@Managed
public class PackageStatusReporter implements MessageReceiver {
    private final TaskExecutor taskExecutor;
    private final HardwareInfo hardwareInfo;
    private final MessageSender messageSender;
    private final Logger logger;
    // Reports whose send failed; each is deleted once a later resend succeeds, and all are cleared
    // on wipe.
    private final PackageStatusReportStorage pendingStatusStore;
    private final MessageBus messageBus;

    @Inject
    public PackageStatusReporter(@NotNull final HardwareInfo hardwareInfo,
                                 @NotNull final MessageSender messageSender,
                                 @NotNull final Logger logger,
                                 @NotNull final PackageStatusReportStorage pendingStatusStore,
                                 @NotNull final TaskExecutor taskExecutor,
                                 final MessageBus messageBus) {
        this.hardwareInfo = hardwareInfo;
        this.messageSender = messageSender;
        this.logger = logger;
        this.pendingStatusStore = pendingStatusStore;
        this.taskExecutor = taskExecutor;
        this.messageBus = messageBus;
    }

    // The container field is empty for the default container and holds its id otherwise. The
    // installed flag is true only for a positive install date, so a descriptor with install date 0
    // reports not installed.
    public synchronized void reportStatus(PackageDescriptor descriptor) {
        logger.debug("[PackageStatusReporter][reportPackagesStatus] Installed %s, updating DB", descriptor);

        String containerName = descriptor.getContainer().isDefault() ? "" : descriptor.getContainer().getId();
        PackageStatusReport statusReport = new PackageStatusReport(descriptor.getPackageId(),
                containerName, DateTimeUtils.fromMillis(System.currentTimeMillis()),
                descriptor.getState().getCommand(), descriptor.getDsStatus(), descriptor.getName(),
                descriptor.getInstallDate() > 0, descriptor.getExtraData());


        Bundle data = new Bundle();
        data.putParcelable("descriptor", descriptor);
        // The bus notice goes out whatever happens to the server send below.
        messageBus.sendMessage(new Message("net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED", "", data));

        // A false return and a caught IOException both end here, so the report is kept for the
        // next CONNECTED message.
        if (!sendStatusMessage(statusReport)) {
            pendingStatusStore.store(statusReport);
        }
    }

    @Override
    public void receive(final Message message) throws MessageException {
        logger.debug("[PackageStatusReporter][receive] %s", message);

        if (message.isSameDestination("net.quaritor.mobicontrol.agentWipe")) {
            pendingStatusStore.clear();
        } else if (message.isSameAction(ConnectionState.CONNECTED.name())) {
            // The resend runs on the executor, so the bus callback returns without waiting for the
            // network sends.
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendPendingStatusMessages();
                }
            });
        }
    }

    // Each pending report is sent on its own. Only the ones that go through are deleted, so
    // failures stay for the next connection.
    final synchronized void sendPendingStatusMessages() {
        logger.debug("[PackageStatusReporter][sendPendingStatusMessages] enter");

        for (PackageStatusReport protocolReport : pendingStatusStore.getAll()) {
            if (sendStatusMessage(protocolReport)) {
                pendingStatusStore.delete(protocolReport);
            }
        }

        logger.debug("[PackageStatusReporter][sendPendingStatusMessages] exit");
    }

    private boolean sendStatusMessage(final PackageStatusReport report) {
        boolean messageSent = false;
        // Wraps exactly one report per message, tagged with this device's id, and prepares it
        // before sending.
        final PackageStatusMessage statusUpdate = new PackageStatusMessage(logger, hardwareInfo.getDeviceId());
        statusUpdate.addReport(report);
        logger.debug("[PackageStatusReporter][reportPackagesStatus] Notifying package status to server \n\t Status report: %s", statusUpdate);
        statusUpdate.prepare();

        try {
            messageSent = messageSender.send(statusUpdate);
        } catch (IOException e) {
            logger.error("[PackageStatusReporter][sendStatusMessage] Failed to report package installation to DS", e);
        }

        // False both when the sender rejects the message and when it throws IOException.
        return messageSent;
    }
}
