package net.quaritor.mobicontrol.common;

/**
 * Maps color resource names to their ids through static fields; the details_secondary variants
 * differ only by suffix: plain, bad, good and soso.
 */
public final class ColorIds {

	public static int ListViewBackground = R.color.ListViewBackground;
	public static int details_secondary = R.color.details_secondary;
	public static int details_secondary_bad = R.color.details_secondary_bad;
	public static int details_secondary_good = R.color.details_secondary_good;
	public static int details_secondary_soso = R.color.details_secondary_soso;
	public static int transparent = R.color.transparent;
}
