// Stand-in for the maker's server-connection library (outside this program). The deployment
// server stand-in runs in this process, so the link is up once the agent service starts; the
// change is announced on the bus as the library would, followed by the device configuration
// being ready. As the library reports to the server, it then sends the device's snapshot to the
// server stand-in and posts SNAPSHOT_SENT.
package net.quaritor.comm.client.connection;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import net.quaritor.ds.DeploymentServer;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

@Managed
@Singleton
public class ConnectionStateProvider {
    public static final String CONNECTION_STATE_CHANGED = "net.quaritor.mobicontrol.CONNECTION_STATE_CHANGED";

    private final MessageBus messageBus;
    private final DeploymentServer server;
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    @Inject
    public ConnectionStateProvider(final MessageBus messageBus, final DeploymentServer server) {
        this.messageBus = messageBus;
        this.server = server;
    }

    public ConnectionState getState() {
        return state;
    }

    @Lifecycle(@EventName("net.quaritor.mobicontrol.service.startup"))
    public void connect() {
        state = ConnectionState.CONNECTED;
        messageBus.sendMessage(new Message(CONNECTION_STATE_CHANGED, state.name(), new Bundle()));
        messageBus.sendMessage(Message.create("net.quaritor.mobicontrol.comm.MCCommMgr.COMMMGR_CONFIG_DEVICE_READY", ""));
        try {
            server.receive(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE, "SNAPSHOT", "INFO");
            messageBus.sendMessage(Message.create("net.quaritor.mobicontrol.SNAPSHOT_SENT", ""));
        } catch (IOException e) {
            Log.w("ConnectionStateProvider", "Cannot send the snapshot: " + e);
        }
    }
}
