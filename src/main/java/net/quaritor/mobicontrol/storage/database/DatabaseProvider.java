/*
 * Hands out the open database; DatabaseHelper implements it with the writable database.
 */
package net.quaritor.mobicontrol.storage.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
    SQLiteDatabase getDatabase();
}
