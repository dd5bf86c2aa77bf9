/*
 * Builds Stetho's list of database files by scanning the app's databases directory one level deep.
 * It returns the plain files at the top and the files inside each subfolder, and skips names
 * ending in -journal.
 */
package com.example.lib.stetho;

import android.content.Context;

import com.facebook.stetho.inspector.database.DatabaseFilesProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database files, including each account's folder (see DBContext).
 */
public class RceDatabaseFilesProvider implements DatabaseFilesProvider {
    private final Context context;

    public RceDatabaseFilesProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<File> getDatabaseFiles() {
        List<File> files = new ArrayList<>();
        // Taking the parent of the path for "x" gives the databases directory. listFiles returns
        // null if that directory does not exist yet, which yields an empty list.
        File[] entries = context.getDatabasePath("x").getParentFile().listFiles();
        if (entries != null) {
            for (File entry : entries) {
                // A top-level file is wrapped in a one-element array so that both cases share the
                // inner loop. Folders nested deeper are not searched.
                File[] children = entry.isDirectory() ? entry.listFiles() : new File[]{entry};
                for (File file : children == null ? new File[0] : children) {
                    // Only names ending in -journal are left out. Any other companion files in
                    // these folders are listed as well.
                    if (file.isFile() && !file.getName().endsWith("-journal")) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }
}
