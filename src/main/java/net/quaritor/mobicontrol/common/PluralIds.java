/*
 * Copies five R.plurals ids into same-named static fields at class initialization; each id selects
 * text by a count.
 */
package net.quaritor.mobicontrol.common;

public final class PluralIds {

    public static int cm_new_files_in_folder = R.plurals.cm_new_files_in_folder;
    public static int cm_files_in_folder = R.plurals.cm_files_in_folder;
	public static int cm_cleared_cache = R.plurals.cm_cleared_cache;
	public static int actions_pending = R.plurals.actions_pending;
	public static int pvp_package = R.plurals.pvp_package;
}
