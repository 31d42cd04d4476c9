package net.quaritor.mobicontrol.device;

/**
 * The device state that the package processors are handed; they call none of its members.
 */
public class DeviceStateHandler {
}
