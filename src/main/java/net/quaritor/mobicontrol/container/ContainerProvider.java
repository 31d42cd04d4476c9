package net.quaritor.mobicontrol.container;

/**
 * Gives the packager the containers it installs into; this agent knows only the device's own one
 * ({@link ContainerInfo#createDefault()}).
 */
public class ContainerProvider {
}
