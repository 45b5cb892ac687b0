/*
 * Four hooks a loader reports to: success, an error with message and code, loaded data, and
 * finish.
 */
package com.obtazo.library.callback;

public interface LoadCallback<T> {
    void onSuccess(T data);

    void onError(String message, int code);

    void onLoaded(T data);

    void onFinish();
}
