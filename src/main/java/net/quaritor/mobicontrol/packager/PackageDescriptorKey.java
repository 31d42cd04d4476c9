package net.quaritor.mobicontrol.packager;

/**
 * Identifies a descriptor's install: its id and the time the install is due.
 */
public class PackageDescriptorKey {
    private final String id;
    private final long installTime;

    public PackageDescriptorKey(String id, long installTime) {
        this.id = id;
        this.installTime = installTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageDescriptorKey && id.equals(((PackageDescriptorKey) o).id)
                && installTime == ((PackageDescriptorKey) o).installTime;
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + (int) installTime;
    }
}
