/*
 * Stores each pending action as Gson JSON under its id in a private preferences file, so adding an
 * action whose id already exists replaces the old one. Every write is committed synchronously, and
 * the count is the number of keys in that file.
 */
package net.quaritor.mobicontrol.pendingaction;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Keeps the pending actions by id in the app's preferences, so they survive a restart.
 */
@Singleton
public class PendingActionManager {
    private static final String PREFERENCES = "pending_actions";

    private final SharedPreferences preferences;

    @Inject
    public PendingActionManager(final Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void addPendingAction(final PendingAction action) {
        preferences.edit().putString(action.getId(), new Gson().toJson(action, PendingAction.class)).commit();
    }

    public void removePendingAction(final String id) {
        preferences.edit().remove(id).commit();
    }

    public boolean hasPendingAction(final String id) {
        return preferences.contains(id);
    }

    public int getPendingActionCount() {
        return preferences.getAll().size();
    }
}
