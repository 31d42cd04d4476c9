/*
 * Thrown by getServerUrl when no URL is stored; the message names that case.
 */
package net.quaritor.mobicontrol.server;

public class ServerSettingsException extends Exception {

    public ServerSettingsException(String message) {
        super(message);
    }
}
