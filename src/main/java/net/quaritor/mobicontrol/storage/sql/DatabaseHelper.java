/*
 * Opens agent.db at schema version 1 and creates its three tables the first time the file is made;
 * package_reports holds one row per package id, name, container and command. getDatabase is the
 * way in for the rest of the code.
 */
package net.quaritor.mobicontrol.storage.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.storage.database.DatabaseProvider;

/**
 * The agent's one SQLite database.
 */
@Singleton
public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseProvider {
    // The tables the jobs use, one CREATE statement a line.
    private static final String[] TABLES = {
            "CREATE TABLE device_profiles (profile_id TEXT PRIMARY KEY, profile_summary TEXT)",
            "CREATE TABLE packages (id INTEGER PRIMARY KEY, name TEXT, state TEXT, target_version TEXT, version TEXT, install_date INTEGER, package_id TEXT, ds_status INTEGER, use_utc INTEGER, no_uninstall INTEGER, backup INTEGER, ord INTEGER, dependencies TEXT, location TEXT, content_downloaded INTEGER, container_id TEXT)",
            "CREATE TABLE package_reports (container_id TEXT, package_id TEXT, log_time INTEGER, ds_status INTEGER, package_name TEXT, command TEXT, has_schedule INTEGER, UNIQUE (package_id, package_name, container_id, command))",
    };

    @Inject
    public DatabaseHelper(final Context context) {
        // The null factory means default cursors; raising 1 makes Android call onUpgrade on
        // existing files.
        super(context, "agent.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Runs only when the database file is created, so a table added to TABLES reaches existing
        // installs only through a version change handled in onUpgrade.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Opens the database, creating it on first use; the helper keeps the connection for later
        // calls.
        return getWritableDatabase();
    }
}
