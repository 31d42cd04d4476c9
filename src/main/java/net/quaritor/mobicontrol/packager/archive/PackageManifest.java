/*
 * Two mutable lists that the archive fills in manifest line order; the getters return the lists
 * themselves, so callers can change them.
 */
package net.quaritor.mobicontrol.packager.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * The applications and files that a package archive lists.
 */
public class PackageManifest {
    private final List<PackageEntry> applicationEntries = new ArrayList<>();
    private final List<PackageEntry> fileEntries = new ArrayList<>();

    public List<PackageEntry> getApplicationEntries() {
        return applicationEntries;
    }

    public List<PackageEntry> getFileEntries() {
        return fileEntries;
    }
}
