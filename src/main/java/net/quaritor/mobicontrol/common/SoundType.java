/*
 * Each constant keeps the raw resource id given in its declaration, read back through
 * getResourceId.
 */
package net.quaritor.mobicontrol.common;

/**
 * The sounds the agent plays, each a raw resource.
 */
public enum SoundType {
    beep(R.raw.beep),
    buzz(R.raw.buzz);

    private final int resourceId;

    SoundType(final int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
