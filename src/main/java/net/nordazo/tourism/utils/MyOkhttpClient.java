/*
 * Builds one shared OkHttpClient on first use, with a 10 s connect timeout and a 20 s read
 * timeout; the method is synchronized, so concurrent first calls still create only one client.
 */
package net.nordazo.tourism.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class MyOkhttpClient {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
