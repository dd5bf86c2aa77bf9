/*
 * Result listener: a success value, or an error code with or without a message.
 */
package com.example.lib.lib;

public interface Callback<T> {
    void onSuccess(T success);

    void onFail(ZaErrorCode errorCode);

    void onFail(ZaErrorCode errorCode, String message);
}
