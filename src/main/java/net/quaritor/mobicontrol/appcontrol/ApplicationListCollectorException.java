package net.quaritor.mobicontrol.appcontrol;

/**
 * The installed applications could not be listed.
 */
public class ApplicationListCollectorException extends Exception {
}
