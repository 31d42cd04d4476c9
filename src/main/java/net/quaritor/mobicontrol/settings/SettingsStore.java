/*
 * Keeps sounds loaded in a SoundPool of two streams on the notification stream, with slot numbers
 * mapped to sound ids. storeSound replaces a slot's sound, removeSound frees it and playSound
 * plays it.
 */
package net.quaritor.mobicontrol.settings;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.common.SoundType;

/**
 * The sounds the agent keeps loaded for playing, each in a numbered slot.
 */
@Singleton
public class SettingsStore {
    private final Context context;
    private final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_NOTIFICATION, 0);
    private final SparseIntArray sounds = new SparseIntArray();

    @Inject
    public SettingsStore(final Context context) {
        this.context = context;
    }

    public synchronized void storeSound(final int index, final SoundType type) {
        // Unloading the old sound first keeps a replaced slot from leaving behind a loaded sound
        // that nothing can reach.
        removeSound(index);
        // SoundPool loads asynchronously, so playing a slot right after storing it may give no
        // sound until loading ends.
        sounds.put(index, soundPool.load(context, type.getResourceId(), 1));
    }

    public synchronized void removeSound(final int index) {
        final int sound = sounds.get(index);
        // SparseIntArray returns 0 for an unknown slot, which is read here as empty.
        if (sound != 0) {
            soundPool.unload(sound);
            sounds.delete(index);
        }
    }

    /** Plays the slot's sound once at the rate (1 normal); an empty slot plays nothing. */
    public synchronized void playSound(final int index, final float rate) {
        final int sound = sounds.get(index);
        if (sound != 0) {
            // Full volume on both channels at priority 1; SoundPool limits the rate to 0.5 through
            // 2.0.
            soundPool.play(sound, 1, 1, 1, 0, rate);
        }
    }
}
