package com.example.lib.lib.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Keeps each account's databases in its own folder: databases/&lt;accountId&gt;/&lt;name&gt;.
 */
public class DBContext extends ContextWrapper {
    private final String accountId;

    public DBContext(Context base, String accountId) {
        super(base);
        this.accountId = accountId;
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = super.getDatabasePath(accountId);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Used by SQLiteOpenHelper before API 28, which opens by name instead of by path.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
