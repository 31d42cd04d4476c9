/*
 * Keeps the whole set as one string-set entry under key "items". Every add or remove reads the
 * set, copies it, changes the copy and commits synchronously, so duplicates collapse and order is
 * not kept.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A set of names kept in the app's shared preferences of the given name.
 */
public class BaseListedItemsPreference {
    private static final String ITEMS = "items";

    private final SharedPreferences preferences;

    public BaseListedItemsPreference(final Context context, final String preferenceName) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public List<String> read() throws PreferenceAccessException {
        return new ArrayList<>(readSet());
    }

    public void add(final String item) throws PreferenceAccessException {
        final Set<String> items = readSet();
        items.add(item);
        write(items);
    }

    public void remove(final String item) throws PreferenceAccessException {
        final Set<String> items = readSet();
        items.remove(item);
        write(items);
    }

    private Set<String> readSet() throws PreferenceAccessException {
        try {
            // The copy matters: the set SharedPreferences returns must not be modified, and
            // writing back the same instance may not be seen as a change.
            return new HashSet<>(preferences.getStringSet(ITEMS, new HashSet<String>()));
        } catch (final ClassCastException e) {
            throw new PreferenceAccessException("Stored items are not a set of names", e);
        }
    }

    private void write(final Set<String> items) throws PreferenceAccessException {
        // commit writes at once and returns false on failure, which becomes an exception here;
        // apply would give no result to check.
        if (!preferences.edit().putStringSet(ITEMS, items).commit()) {
            throw new PreferenceAccessException("Failed to store items", null);
        }
    }
}
