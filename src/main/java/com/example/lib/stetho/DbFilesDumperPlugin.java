/*
 * A Stetho dumpapp plugin registered under the name dbfiles. Each run asks the given files
 * provider for its list and prints one line per file: the absolute path, two spaces, and the size
 * in bytes.
 */
package com.example.lib.stetho;

import android.content.Context;

import com.facebook.stetho.dumpapp.DumperContext;
import com.facebook.stetho.dumpapp.DumperPlugin;
import com.facebook.stetho.inspector.database.DatabaseFilesProvider;

import java.io.File;
import java.io.PrintStream;

/**
 * "dumpapp dbfiles": lists the database files with their sizes.
 */
public class DbFilesDumperPlugin implements DumperPlugin {
    private final DatabaseFilesProvider filesProvider;

    public DbFilesDumperPlugin(Context context, DatabaseFilesProvider filesProvider) {
        this.filesProvider = filesProvider;
    }

    @Override
    public String getName() {
        return "dbfiles";
    }

    @Override
    public void dump(DumperContext dumpContext) {
        PrintStream out = dumpContext.getStdout();
        for (File file : filesProvider.getDatabaseFiles()) {
            // length() returns 0 for a file that no longer exists, so a file deleted since listing
            // shows a size of 0.
            out.println(file.getAbsolutePath() + "  " + file.length());
        }
    }
}
