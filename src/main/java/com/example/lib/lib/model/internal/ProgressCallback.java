package com.example.lib.lib.model.internal;

/**
 * 进度回调
 */
public interface ProgressCallback {

    /**
     * @param progress 当前进度
     */
    void onProgress(int progress);
}
