/*
 * Keeps a list of live activities in creation order and passes the platform's activity lifecycle
 * events on to its own registered listeners. After init registers it with the Application, each
 * onActivityCreated appends to the list and each onActivityDestroyed removes that entry. The last
 * element is therefore the most recently created activity that is still alive. Create, start,
 * resume, pause and stop events go to separate listener lists, each called in registration order,
 * and save-instance-state events are ignored. Shared access is through the holder singleton,
 * although the public constructor can also make other instances.
 */
package com.selnetix.zdxm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 跟踪 activity 堆栈，并分发 activity 生命周期回调
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleManager.class.getSimpleName();

    /*--------------------------------------singleton-----------------------------------------------*/

    private static class SingleTonHolder {
        /**
         * The JVM builds this on the first use of the holder class, so getInstance needs no
         * locking.
         */
        static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    }

    public static ActivityLifecycleManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private Application mApplication;

    /**
     * activity堆栈
     */
    private List<Activity> mActivityStack;

    /**
     * Each event type has its own listener list, and dispatch iterates it with a for-each loop. A
     * listener must not register or unregister on the same list from inside its callback, because
     * the loop would then throw ConcurrentModificationException.
     */
    private List<IActivityCreateCallback> mActivityCreateCallbacks;

    private List<IActivityStartCallback> mActivityStartCallbacks;

    private List<IActivityResumeCallback> mActivityResumeCallbacks;

    private List<IActivityPauseCallback> mActivityPauseCallbacks;

    private List<IActivityStoppedCallback> mActivityStoppedCallbacks;

    public ActivityLifecycleManager() {
        mActivityStack = new LinkedList<>();
        mActivityCreateCallbacks = new ArrayList<>();
        mActivityStartCallbacks = new ArrayList<>();
        mActivityResumeCallbacks = new ArrayList<>();
        mActivityPauseCallbacks = new ArrayList<>();
        mActivityStoppedCallbacks = new ArrayList<>();
    }

    public void init(Context context) {
        // The context's getApplicationContext() must return an Application, or this cast throws
        // ClassCastException.
        mApplication = (Application) context.getApplicationContext();
        // Unregistering first means that calling init twice still leaves exactly one registration,
        // so events are not dispatched twice.
        mApplication.unregisterActivityLifecycleCallbacks(this);
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns the most recently created activity that is not yet destroyed, which need not be the
     * one in the foreground, or null when there is none. For example, after creating A and then B
     * it returns B, and after B is destroyed it returns A.
     */
    public Activity getCurrentActivity() {
        return mActivityStack.size() > 0 ? mActivityStack.get(mActivityStack.size() - 1) : null;
    }

    /**
     * Returns the entry second from the end, so with A created and then B it returns A. It returns
     * null when fewer than two activities are tracked.
     */
    public Activity getPreviousActivity() {
        return mActivityStack.size() > 1 ? mActivityStack.get(mActivityStack.size() - 2) : null;
    }

    /**
     * Matches the exact runtime class, so subclasses of clazz are not found. When several
     * instances match, the oldest one is returned.
     */
    public <T extends Activity> T getActivity(Class<T> clazz) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass() == clazz) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * Unregisters from the Application and clears the create, start, resume and stopped listener
     * lists. The tracked activity list itself is left as it is.
     */
    public void release() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        clearActivityCreateCallback();
        clearActivityStartCallback();
        clearActivityResumeCallback();
        clearActivityStoppedCallback();
    }

    /*--------------------------------------activity create callback-----------------------------------------------*/

    public interface IActivityCreateCallback {
        void onActivityCreate(Activity activity);
    }

    /**
     * Duplicates are detected with contains, which uses equals, and are only logged.
     */
    public void registerActivityCreateCallback(IActivityCreateCallback callback) {
        if (!mActivityCreateCallbacks.contains(callback)) {
            mActivityCreateCallbacks.add(callback);
        } else {
            Log.d(TAG, callback + " is already registered here.");
        }
    }

    public void unRegisterActivityCreateCallback(IActivityCreateCallback callback) {
        mActivityCreateCallbacks.remove(callback);
    }

    public void clearActivityCreateCallback() {
        mActivityCreateCallbacks.clear();
    }

    /*--------------------------------------activity start callback-----------------------------------------------*/

    public interface IActivityStartCallback {
        void onActivityStart(Activity activity);
    }

    /**
     * Adds without a duplicate check, so a callback registered twice is called twice for each
     * start event.
     */
    public void registerActivityStartCallback(IActivityStartCallback callback) {
        mActivityStartCallbacks.add(callback);
    }

    public void unRegisterActivityStartCallback(IActivityStartCallback callback) {
        mActivityStartCallbacks.remove(callback);
    }

    public void clearActivityStartCallback() {
        mActivityStartCallbacks.clear();
    }

    /*--------------------------------------activity resume callback-----------------------------------------------*/

    public interface IActivityResumeCallback {
        void onActivityResume(Activity activity);
    }

    public void registerActivityResumeCallback(IActivityResumeCallback callback) {
        if (!mActivityResumeCallbacks.contains(callback)) {
            mActivityResumeCallbacks.add(callback);
        } else {
            Log.d(TAG, callback + " is already registered here.");
        }
    }

    public void unRegisterActivityResumeCallback(IActivityResumeCallback callback) {
        mActivityResumeCallbacks.remove(callback);
    }

    public void clearActivityResumeCallback() {
        mActivityResumeCallbacks.clear();
    }

    /*--------------------------------------activity pause callback-----------------------------------------------*/

    public interface IActivityPauseCallback {
        void onActivityPause(Activity activity);
    }

    public void registerActivityPauseCallback(IActivityPauseCallback callback) {
        if (!mActivityPauseCallbacks.contains(callback)) {
            mActivityPauseCallbacks.add(callback);
        } else {
            Log.d(TAG, callback + " is already registered here.");
        }
    }

    public void unRegisterActivityPauseCallback(IActivityPauseCallback callback) {
        mActivityPauseCallbacks.remove(callback);
    }

    public void clearActivityPauseCallback() {
        mActivityPauseCallbacks.clear();
    }

    /*--------------------------------------activity stopped callback-----------------------------------------------*/

    public interface IActivityStoppedCallback {
        void onActivityStopped(Activity activity);
    }

    public void registerActivityStoppedCallback(IActivityStoppedCallback callback) {
        if (!mActivityStoppedCallbacks.contains(callback)) {
            mActivityStoppedCallbacks.add(callback);
        } else {
            Log.d(TAG, callback + " is already registered here.");
        }
    }

    public void unRegisterActivityStoppedCallback(IActivityStoppedCallback callback) {
        mActivityStoppedCallbacks.remove(callback);
    }

    public void clearActivityStoppedCallback() {
        mActivityStoppedCallbacks.clear();
    }

    /*--------------------------------------life circle callback-----------------------------------------------*/

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is appended before the listeners run, so inside onActivityCreate
        // getCurrentActivity already returns this activity.
        mActivityStack.add(activity);
        for (IActivityCreateCallback iActivityCreateCallback : mActivityCreateCallbacks) {
            iActivityCreateCallback.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (IActivityStartCallback iActivityStartCallback : mActivityStartCallbacks) {
            iActivityStartCallback.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IActivityResumeCallback iActivityResumeCallback : mActivityResumeCallbacks) {
            iActivityResumeCallback.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IActivityPauseCallback iActivityPauseCallback : mActivityPauseCallbacks) {
            iActivityPauseCallback.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (IActivityStoppedCallback iActivityStoppedCallback : mActivityStoppedCallbacks) {
            iActivityStoppedCallback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by equals. An activity created before init was called was never added, so this
        // remove does nothing for it.
        mActivityStack.remove(activity);
    }

    /**
     * Returns the live list rather than a copy, so any change the caller makes alters the tracked
     * stack.
     */
    public List<Activity> getActivities() {
        return mActivityStack;
    }
}
