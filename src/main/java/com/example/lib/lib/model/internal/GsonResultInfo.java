package com.example.lib.lib.model.internal;

/**
 * The reply envelope {"errCode":"200","errMsg":..,"data":..} with data parsed as T.
 */
public class GsonResultInfo<T> extends GsonBaseInfo {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
