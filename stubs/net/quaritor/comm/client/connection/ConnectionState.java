// Stand-in for the maker's server-connection library (outside this program): the state of the
// agent's link to the deployment server.
package net.quaritor.comm.client.connection;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTED
}
