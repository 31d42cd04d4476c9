package net.quaritor.mobicontrol.common;

/**
 * Holds the resource id of the app icon drawable as a static field.
 */
public final class AppResourceIds {

	public static int icon = R.drawable.icon;
}
