/*
 * Checked error for an archive that cannot be read as a package.
 */
package net.quaritor.mobicontrol.packager.exceptions;

/**
 * A package archive that cannot be read as one.
 */
public class PackageException extends Exception {
    public PackageException(String message) {
        super(message);
    }
}
