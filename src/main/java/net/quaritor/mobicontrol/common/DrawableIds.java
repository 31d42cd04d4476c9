package net.quaritor.mobicontrol.common;

/**
 * Holds the resource id of the notification icon drawable as a static field.
 */
public final class DrawableIds {

	public static int ic_notification = R.drawable.ic_notification;
}
