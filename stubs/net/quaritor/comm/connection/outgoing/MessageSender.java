// Stand-in for the maker's server-connection library (outside this program): sends messages to
// the deployment server (its stand-in, in this process) while the connection is up.
package net.quaritor.comm.connection.outgoing;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import net.quaritor.comm.PackageStatusMessage;
import net.quaritor.comm.client.connection.ConnectionState;
import net.quaritor.comm.client.connection.ConnectionStateProvider;
import net.quaritor.ds.DeploymentServer;

@Singleton
public class MessageSender {
    private final ConnectionStateProvider stateProvider;
    private final DeploymentServer server;

    @Inject
    public MessageSender(final DeploymentServer server, final ConnectionStateProvider stateProvider) {
        this.stateProvider = stateProvider;
        this.server = server;
    }

    public boolean send(final PackageStatusMessage message) throws IOException {
        return send(message.toString(), "PACKAGE_STATUS", "INFO");
    }

    /** Returns false, sending nothing, while the connection is down. */
    public boolean send(final String text, final String type, final String level) throws IOException {
        if (stateProvider.getState() != ConnectionState.CONNECTED) {
            return false;
        }
        server.receive(text, type, level);
        return true;
    }
}
