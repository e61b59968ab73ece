/*
 * A fluent builder; url and callback must be set before start. Each start spawns its own thread,
 * which makes a blocking OkHttp request, optionally cuts out the text between the key's first two
 * occurrences, and posts either the result or any exception to the main looper.
 */
package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a public page on a worker thread and hands the part of it between the first two
 * occurrences of the key (the whole text when the key is empty) to the callback on the main thread.
 */
public class SpiderBuilder {
    /**
     * This timeout bounds the whole call, covering connecting, writing and reading the body.
     */
    private int timeout = 10000;
    private SpiderCallback callback;
    private String key = "";
    private String url;

    public SpiderBuilder timeout(int millis) {
        this.timeout = millis;
        return this;
    }

    public SpiderBuilder callback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder key(String key) {
        // A null key becomes empty, which means the whole page text is returned.
        this.key = key == null ? "" : key;
        return this;
    }

    public SpiderBuilder url(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // A new client is built for every start.
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
                String text;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an error that carries the status code.
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    text = response.body().string();
                }
                String content = text;
                if (!key.isEmpty()) {
                    int start = text.indexOf(key);
                    // The second search begins after the first occurrence. For example, with text
                    // "a#xy#b" and key "#", start is 1, end is 4, and the content is "xy".
                    int end = start < 0 ? -1 : text.indexOf(key, start + key.length());
                    // Covers both a key that is missing and a key that appears only once.
                    if (end < 0) {
                        throw new java.io.IOException("key not found");
                    }
                    content = text.substring(start + key.length(), end).trim();
                }
                String found = content;
                // The doc holds the full page text, not just the extracted part.
                main.post(() -> callback.onSuccess(found, new SpiderDoc(url, text)));
            } catch (Exception e) {
                // Every exception, including runtime ones, reaches onError on the main thread.
                main.post(() -> callback.onError(e));
            }
        }, "spider").start();
    }

    public interface SpiderCallback {
        void onSuccess(String content, SpiderDoc doc);

        void onError(Exception e);
    }
}
