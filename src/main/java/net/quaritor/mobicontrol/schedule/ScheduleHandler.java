package net.quaritor.mobicontrol.schedule;

/**
 * Handed to the install processor; it offers nothing that the package jobs call.
 */
public class ScheduleHandler {
}
