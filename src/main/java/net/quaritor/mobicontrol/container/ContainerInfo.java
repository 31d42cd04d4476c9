/*
 * Value type built only through its factories, so every instance has a non-empty id. isDefault
 * compares with "0", so fromId("0") and createDefault() both count as default.
 */
package net.quaritor.mobicontrol.container;

/**
 * A container that apps and accounts live in, by id; "0" is the device itself.
 */
public final class ContainerInfo {
    private static final String DEFAULT_ID = "0";

    private final String id;

    private ContainerInfo(final String id) {
        this.id = id;
    }

    public static ContainerInfo createDefault() {
        return new ContainerInfo(DEFAULT_ID);
    }

    /**
     * A null or empty id gives the default container.
     */
    public static ContainerInfo fromId(final String id) {
        return id == null || id.isEmpty() ? createDefault() : new ContainerInfo(id);
    }

    public String getId() {
        return id;
    }

    /**
     * A plain string comparison, so an id such as "00" is not the default.
     */
    public boolean isDefault() {
        return DEFAULT_ID.equals(id);
    }

    @Override
    public String toString() {
        return "ContainerInfo{" + id + "}";
    }
}
