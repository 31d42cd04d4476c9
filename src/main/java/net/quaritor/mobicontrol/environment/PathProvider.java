/*
 * Gives the location where downloaded packages are kept.
 */
package net.quaritor.mobicontrol.environment;

public interface PathProvider {
    /**
     * The folder of the downloaded packages, ending with a separator.
     */
    String getPackageFolder();
}
