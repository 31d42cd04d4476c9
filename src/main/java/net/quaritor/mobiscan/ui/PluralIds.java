/*
 * Holds the resource IDs of five plurals as non-final static ints; their values, 2131492864 to
 * 2131492868, do not follow the alphabetical declaration order.
 */
package net.quaritor.mobiscan.ui;

/**
 * Resource IDs of plurals.
 */
public final class PluralIds {
    public static int actions_pending=2131492867;
    public static int cm_cleared_cache=2131492866;
    public static int cm_files_in_folder=2131492865;
    public static int cm_new_files_in_folder=2131492864;
    public static int pvp_package=2131492868;
}
