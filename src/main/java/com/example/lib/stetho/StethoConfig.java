/*
 * Starts Stetho debugging with two customisations. The dumpapp plugin list gets the default
 * plugins plus a DbFilesDumperPlugin. The Chrome DevTools inspector gets a DatabaseDriver set on
 * its module builder. Both read database files through RceDatabaseFilesProvider, and each builds
 * its own instance from the same context.
 */
package com.example.lib.stetho;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.dumpapp.DumperPlugin;
import com.facebook.stetho.inspector.database.DefaultDatabaseConnectionProvider;
import com.facebook.stetho.inspector.protocol.ChromeDevtoolsDomain;

public class StethoConfig {

    /**
     * The anonymous initializer keeps the given context and uses it again when Stetho asks it for
     * dumper plugins and inspector modules.
     */
    public static void init(final Context context) {
        Stetho.initialize(
                new Stetho.Initializer(context) {
                    @Override
                    protected Iterable<DumperPlugin> getDumperPlugins() {
                        return new Stetho.DefaultDumperPluginsBuilder(context)
                                .provide(new DbFilesDumperPlugin(context, new RceDatabaseFilesProvider(context)))
                                .finish();
                    }

                    @Override
                    protected Iterable<ChromeDevtoolsDomain> getInspectorModules() {
                        Stetho.DefaultInspectorModulesBuilder defaultInspectorModulesBuilder = new Stetho.DefaultInspectorModulesBuilder(context);
                        RceDatabaseFilesProvider databaseFilesProvider = new RceDatabaseFilesProvider(context);
                        DefaultDatabaseConnectionProvider databaseConnectionProvider = new DefaultDatabaseConnectionProvider();
                        DatabaseDriver databaseDriver = new DatabaseDriver(context, databaseFilesProvider, databaseConnectionProvider);
                        // The driver is set on the builder before finish(), so it is part of the
                        // module list that is returned.
                        defaultInspectorModulesBuilder.provideDatabaseDriver(databaseDriver);
                        return defaultInspectorModulesBuilder.finish();
                    }
                });
    }
}
