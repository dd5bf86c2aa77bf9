package com.selnetix.zdxm;

import android.app.Application;

import com.example.lib.lib.TaskManager;
import com.example.lib.lib.config.EABConfig;
import com.example.lib.stetho.StethoConfig;
import com.selnetix.zdxm.utils.Contexts;

/**
 * Starts what the library and the screens expect started: the tasks against the server named by
 * the app_server setting, the activity tracker, the relogin prompt and the app's paths.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TaskManager.init(this, new EABConfig.Builder().setAppServer(getString(R.string.app_server)).build());
        TaskManager.getInstance().initTasks();
        ActivityLifecycleManager.getInstance().init(this);
        new LoginStatusManager().init(this);
        Contexts.initPath(this);
        if (BuildConfig.DEBUG) {
            StethoConfig.init(this);
        }
    }
}
