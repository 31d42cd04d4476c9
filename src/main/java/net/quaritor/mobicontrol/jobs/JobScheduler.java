package net.quaritor.mobicontrol.jobs;

/**
 * Handed to the package processors; it offers nothing that the package jobs call.
 */
public class JobScheduler {
}
