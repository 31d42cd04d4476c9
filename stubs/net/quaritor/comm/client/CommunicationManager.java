// Stand-in for the maker's server-connection library (outside this program).
package net.quaritor.comm.client;

import com.google.inject.Inject;

import net.quaritor.comm.client.connection.ConnectionState;
import net.quaritor.comm.client.connection.ConnectionStateProvider;

public class CommunicationManager {
    private final ConnectionStateProvider stateProvider;

    @Inject
    public CommunicationManager(final ConnectionStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    public boolean isDisconnected() {
        return stateProvider.getState() != ConnectionState.CONNECTED;
    }
}
