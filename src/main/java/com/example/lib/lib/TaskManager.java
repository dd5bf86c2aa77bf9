/*
 * Keeps one process-wide TaskManager that builds the request layer. Init creates a background
 * HandlerThread handler, a main-thread handler, a single-thread executor, an HTTP client and a
 * TaskDispatcher, then stores the result as the singleton. Custom tasks must be queued with
 * registerTask before init. initTasks then hands the built-in tasks to the dispatcher, followed by
 * the queued ones. The interceptor and the dispatcher refer to each other, so the dispatcher is
 * set on the interceptor right after it is built.
 */
package com.example.lib.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.example.lib.lib.config.EABConfig;
import com.example.lib.lib.db.DbHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task管理器
 *
 */
public class TaskManager {
    private Handler bgHandler;
    private Handler uiHandler;
    private ExecutorService executorService;
    private EABConfig eabConfig;
    private TaskDispatcher dispatcher;
    private static List<ITask> customizedTaskList = new ArrayList<>();
    private static final String TAG = TaskManager.class.getSimpleName();
    private static TaskManager sIns;

    /**
     * Returns null until one of the init overloads has run.
     */
    public static TaskManager getInstance() {
        return sIns;
    }

    private TaskManager() {
    }

    private TaskManager(Context context, EABConfig config, DbHelperCallback dbHelperCallback ) {
        // The thread is started before getLooper is called, because its looper only exists once
        // the thread runs. All work posted to bgHandler runs on this one thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.eabConfig = config;
        this.bgHandler = new Handler(handlerThread.getLooper());
        this.uiHandler = new Handler(context.getMainLooper());
        this.executorService = Executors.newSingleThreadExecutor();
        ZaInterceptor interceptor = new ZaInterceptor();
        HttpClientHelper client = new HttpClientHelper(context, config.getAppServer(), interceptor);
        this.dispatcher = new TaskDispatcher(context, client, this.bgHandler, this.uiHandler, dbHelperCallback);
        // The interceptor is needed by the client, the client by the dispatcher, and the
        // dispatcher by the interceptor. The loop is closed here, and until this line the
        // interceptor holds no dispatcher.
        interceptor.setDispatcher(this.dispatcher);
    }

    /**
     * Each call replaces the stored instance with a new one that has its own thread, executor and
     * client.
     */
    public static void init(Context context, EABConfig config,DbHelperCallback dbHelperCallback) {
        sIns = new TaskManager(context, config, dbHelperCallback);
    }

    public static void init(Context context,EABConfig config){
        sIns = new TaskManager(context, config,null);
    }

    /**
     * Call after init. Built-in tasks are handed over in this fixed order, and registered custom
     * tasks follow in registration order.
     */
    public void initTasks() {
        this.dispatcher.init(UserTask.getInstance());
        this.dispatcher.init(LoginTask.getInstance());
        this.dispatcher.init(CacheTask.getInstance());
        this.dispatcher.init(ProjectTask.getInstance());
        this.dispatcher.init(ProblemTask.getInstance());
        this.dispatcher.init(ThemeTask.getInstance());
        this.dispatcher.init(FeedAndNeedTask.getInstance());
        this.dispatcher.init(XunHeTask.getInstance());
        this.dispatcher.init(AccountTask.getInstance());
        List<ITask> customizedTasks = getCustomizedTaskList();
        if (customizedTasks.size() > 0) {
            for (ITask task : customizedTasks) {
                this.dispatcher.init(task);
            }
        }
    }

    public EABConfig getEabConfig() {
        return eabConfig;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public Handler getBgHandler() {
        return bgHandler;
    }

    public TaskDispatcher getDispatcher() {
        return dispatcher;
    }

    public static List<ITask> getCustomizedTaskList() {
        return customizedTaskList;
    }

    /**
     * Throws once init has created the instance, so custom tasks can only be queued before init.
     * The list is static and kept across re-initialisation.
     */
    public static void registerTask(ITask task) {
        if (sIns != null) {
            throw new ExceptionInInitializerError("registerTask should be called before TaskManager.init()");
        } else {
            customizedTaskList.add(task);
        }
    }
    public Handler getBackgroundHandler(){
        return bgHandler;
    }
    public ExecutorService getAsyncExecutor(){
        return executorService;
    }
}
