/*
 * Both methods take the app's package and the home app's package and return whether the change
 * succeeded.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * Adds and removes an application's shortcut on a home screen app.
 */
public interface HomeShortcutManager {

    boolean addHomeShortcut(String packageName, String homePackage);

    boolean removeHomeShortcut(String packageName, String homePackage);
}
