/*
 * The lockdown operations LockdownController calls on whichever handler the module binds.
 */
package net.quaritor.mobicontrol.lockdown;

/**
 * Takes the device into lockdown (apply) and out of it (enable), and runs the kiosk home screen.
 */
public interface LockdownHandler {

    void disablePrevention();

    void enablePrevention();

    void apply();

    void enable();

    boolean isKioskActive();

    void launchHome();

    void startKiosk() throws LockdownException;

    void openMainActivity();

    void clearTasks();
}
