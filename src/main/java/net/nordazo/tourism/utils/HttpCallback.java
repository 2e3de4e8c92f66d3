/*
 * Receives request outcomes: success with response body and path, or an error.
 */
package net.nordazo.tourism.utils;

/**
 * 网络请求回调
 */
public interface HttpCallback {
    void onHttpSuccess(int code, String value, String url);

    void onHttpError(int code, int id, String msg);

}
