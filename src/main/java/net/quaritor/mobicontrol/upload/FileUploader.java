/*
 * Sends a local file to the deployment server under a given name, checking the connection state
 * first so no upload is tried while offline. Every outcome is a boolean: false when not connected
 * or when the transfer throws, each with a log line naming the path; otherwise the server call's
 * own result.
 */
package net.quaritor.mobicontrol.upload;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import net.quaritor.comm.client.connection.ConnectionState;
import net.quaritor.comm.client.connection.ConnectionStateProvider;
import net.quaritor.ds.DeploymentServer;
import net.quaritor.mobicontrol.logging.Logger;

/**
 * Uploads files to the deployment server while the agent is connected to it.
 */
public class FileUploader {
    private final ConnectionStateProvider stateProvider;
    private final DeploymentServer server;
    private final Logger logger;

    @Inject
    public FileUploader(final DeploymentServer server, final ConnectionStateProvider stateProvider, final Logger logger) {
        this.stateProvider = stateProvider;
        this.server = server;
        this.logger = logger;
    }

    /**
     * @return true if the server took the file
     */
    public boolean upload(final String filePath, final String uploadName) {
        // Any state other than CONNECTED counts as offline.
        if (stateProvider.getState() != ConnectionState.CONNECTED) {
            logger.warn("[FileUploader] Not connected, [%s] not uploaded", filePath);
            return false;
        }
        try {
            return server.upload(new File(filePath), uploadName);
        } catch (IOException e) {
            logger.error("[FileUploader] Failed to upload [%s]", filePath, e);
            return false;
        }
    }
}
