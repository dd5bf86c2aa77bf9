package com.example.lib.stetho;

import android.content.Context;

import com.facebook.stetho.inspector.database.DatabaseConnectionProvider;
import com.facebook.stetho.inspector.database.DatabaseFilesProvider;
import com.facebook.stetho.inspector.database.SqliteDatabaseDriver;

/**
 * Stetho's SQLite driver over the files of the given provider, so per-account databases show up.
 */
public class DatabaseDriver extends SqliteDatabaseDriver {

    public DatabaseDriver(Context context, DatabaseFilesProvider filesProvider, DatabaseConnectionProvider connectionProvider) {
        super(context, filesProvider, connectionProvider);
    }
}
