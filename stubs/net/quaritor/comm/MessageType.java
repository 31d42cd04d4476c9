// Stand-in for the maker's server-protocol library (outside this program): the kinds of message
// the agent sends to the deployment server.
package net.quaritor.comm;

public enum MessageType {
    DEVICE_ERROR,
    CUSTOM_MESSAGE
}
