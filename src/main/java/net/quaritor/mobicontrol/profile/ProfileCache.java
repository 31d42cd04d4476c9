/*
 * Keeps device profile summaries in memory and in the "device_profiles" table, each stored as Gson
 * JSON keyed by profile id, plus a last-sync time in the private "profile_storage" preferences.
 * replaceProfiles rewrites the table and the in-memory list and stamps the current time, and
 * loadProfiles rebuilds the list from the table. isExpired compares that stamp with a five-minute
 * timeout, and invalidate sets the stamp to 0 so the next check reports expired. saveProfile
 * writes one row only and leaves the in-memory list and the stamp unchanged.
 */
package net.quaritor.mobicontrol.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.storage.sql.DatabaseHelper;

public class ProfileCache {
    /**
     * Five minutes, 5 * 60 * 1000 = 300000 ms.
     */
    private static final long TIMEOUT_MS = 5 * 60 * 1000;
    private final DatabaseHelper database;
    private final List<ProfileSummary> profiles;
    private final SharedPreferences preferences;
    private long lastSyncTime;

    @Inject
    public ProfileCache(DatabaseHelper database, Context context) {
        this.database = database;
        this.profiles = new ArrayList<ProfileSummary>();

        preferences = context.getSharedPreferences("profile_storage", Context.MODE_PRIVATE);
        // With no stored value the stamp starts at 0, so a fresh install is expired at once.
        lastSyncTime = preferences.getLong("timestamp", 0);
    }


    public void replaceProfiles(Collection<ProfileSummary> newProfiles) {
        // A null where-clause deletes every row, so profiles missing from newProfiles disappear
        // from storage.
        database.getDatabase().delete("device_profiles", null, null);

        Gson gson = new Gson();

        for (ProfileSummary profile : newProfiles) {
            String profileJson = gson.toJson(profile);

            storeRow(profile.id, profileJson);
        }

        // The in-memory list is swapped only after all rows are written.
        profiles.clear();
        profiles.addAll(newProfiles);

        updateTimestamp(System.currentTimeMillis());
    }

    public void saveProfile(ProfileSummary profile) {
        Gson gson = new Gson();

        String profileJson = gson.toJson(profile);

        storeRow(profile.id, profileJson);
    }

    public boolean isExpired() {
        // Strict comparison: exactly 300000 ms after a sync is still fresh. With a stamp of 0 the
        // difference is the whole epoch time, far over the limit.
        return System.currentTimeMillis() - lastSyncTime > TIMEOUT_MS;
    }

    public List<ProfileSummary> getProfiles() {
        // Read-only view over the live list, so later loads or replacements show through it.
        return Collections.unmodifiableList(profiles);
    }

    public void loadProfiles() {
        // Cleared first so that reloading does not duplicate entries.
        profiles.clear();

        Cursor cursor = database.getDatabase().query("device_profiles", null, null, null, null, null, null);

        Gson gson = new Gson();
        try {
            while (cursor.moveToNext()) {
                ProfileSummary profile = parseProfile(cursor, gson);
                profiles.add(profile);
            }
        } finally {
            // Closed in finally so a parse failure does not leak the cursor.
            cursor.close();
        }
    }

    public void invalidate() {
        updateTimestamp(0);
    }

    private static ProfileSummary parseProfile(Cursor cursor, Gson gson) {
        String json = cursor.getString(cursor.getColumnIndex("profile_summary"));
        return gson.fromJson(json, ProfileSummary.class);
    }

    private void updateTimestamp(long millis) {
        lastSyncTime = millis;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("timestamp", lastSyncTime);
        // commit writes synchronously, so the stamp is on disk before the method returns.
        editor.commit();
    }

    private void storeRow(String profileUuid, String profileJson) {
        ContentValues values = new ContentValues();

        values.put("profile_id", profileUuid);
        values.put("profile_summary", profileJson);

        // SQLite replace is INSERT OR REPLACE: a row whose unique key conflicts is replaced
        // instead of rejected.
        database.getDatabase().replace("device_profiles", "", values);
    }
}
