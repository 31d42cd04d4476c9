/*
 * Maps each section to a private SharedPreferences file named settings.<section>, e.g.
 * settings.Server, and stores every value as a string under its key there.
 */
package net.quaritor.mobicontrol.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Map;

/**
 * The agent's settings, one SharedPreferences file a section, so they survive a restart.
 */
@Singleton
public class SettingsStorage {
    private final Context context;

    @Inject
    public SettingsStorage(final Context context) {
        this.context = context;
    }

    public SettingsValue getValue(final SettingsKey key) {
        // A missing key gives a SettingsValue whose getters are all absent.
        return new SettingsValue(section(key.getSection()).getString(key.getKey(), null));
    }

    public void setValue(final SettingsKey key, final SettingsValue value) {
        // commit writes synchronously and its result is ignored; an absent value stores null,
        // which SharedPreferences treats as removing the key.
        section(key.getSection()).edit().putString(key.getKey(), value.getString().orNull()).commit();
    }

    public void remove(final SettingsKey key) {
        section(key.getSection()).edit().remove(key.getKey()).commit();
    }

    public Map<String, ?> getSection(final String name) {
        return section(name).getAll();
    }

    public void deleteSection(final String name) {
        // Empties the section's file but leaves the file itself in place.
        section(name).edit().clear().commit();
    }

    private SharedPreferences section(final String name) {
        return context.getSharedPreferences("settings." + name, Context.MODE_PRIVATE);
    }
}
