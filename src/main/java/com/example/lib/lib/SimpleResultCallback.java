/*
 * Adapts the Callback interface so that every result and failure is posted to TaskManager's UI
 * handler and delivered through the OnUiThread hooks, whichever thread completes the request.
 * Subclasses must implement onSuccessOnUiThread, and both failure hooks do nothing by default, so
 * an unhandled failure is only logged.
 */
package com.example.lib.lib;

import android.util.Log;

/**
 * Simple {@link Callback} implements.
 *
 */
public abstract class SimpleResultCallback<T> implements Callback<T> {

    private static final String TAG = "SimpleResultCallback";

    @Override
    public final void onSuccess(final T result) {
        TaskManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccessOnUiThread(result);
            }
        });
    }

    @Override
    public final void onFail(final ZaErrorCode errorCode) {
        Log.e(TAG, "onFail: " + errorCode);
        TaskManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onFailOnUiThread(errorCode);
            }
        });
    }

    /**
     * Left non-final, unlike the other two entry points, so a subclass may handle the
     * message-bearing failure without the UI post.
     */
    @Override
    public void onFail(final ZaErrorCode errorCode,final String result) {
        Log.e(TAG, "onFail: " + errorCode);
        TaskManager.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onFailOnUiThread(errorCode,result);
            }
        });
    }

    public void onFailOnUiThread(final ZaErrorCode errorCode) {

    }

    public void onFailOnUiThread(final ZaErrorCode errorCode,String result) {

    }

    public abstract void onSuccessOnUiThread(T result);

}
