// Stand-in for the maker's server-connection library (outside this program): one server address.
package net.quaritor.comm.server;

public class ServerAddress {
    private final String host;

    public ServerAddress(final String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
