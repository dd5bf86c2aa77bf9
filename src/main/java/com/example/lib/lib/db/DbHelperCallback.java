/*
 * Hooks that let other code add schema work during DbHelper's table creation.
 */
package com.example.lib.lib.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbHelperCallback {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
