package net.quaritor.mobicontrol.common;

/**
 * Exposes animation resource ids as static fields, so other code refers to them through this class
 * instead of R.
 */
public final class AnimRes {

	public static int flip = R.anim.flip;
	public static int flip_back = R.anim.flip_back;
	public static int slide_in_left = R.anim.slide_in_left;
	public static int slide_in_right = R.anim.slide_in_right;
	public static int slide_out_left = R.anim.slide_out_left;
	public static int slide_out_right = R.anim.slide_out_right;
}
