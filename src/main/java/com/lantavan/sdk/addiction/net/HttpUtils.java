/*
 * Sends a POST with the given headers and UTF-8 body and hands back the response text on the main
 * thread. doPostAsyn runs doPost on a new thread, then posts either onRequestComplete or onFail to
 * a Handler bound to the main looper. Any exception, including a non-200 status, ends in onFail,
 * so exactly one callback runs per call.
 */
package com.lantavan.sdk.addiction.net;

import android.os.Handler;
import android.os.Looper;

import com.lantavan.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求工具类
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    public interface CallBack {
        void onRequestComplete(String result);

        void onFail();
    }

    /**
     * Posts on a background thread; the callback runs on the main thread.
     */
    public static void doPostAsyn(final String urlStr, final Map<String, String> headers, final String body, final CallBack callBack) {
        // The Handler is bound to the main looper whatever thread calls this, so callbacks always
        // run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = doPost(urlStr, headers, body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onRequestComplete(result);
                        }
                    });
                } catch (Throwable e) {
                    MLog.e(TAG, "doPostAsyn " + urlStr + " error:" + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail();
                        }
                    });
                }
            }
        }).start();
    }

    private static String doPost(String urlStr, Map<String, String> headers, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            // headers must not be null; an empty map sends no extra headers.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success; for example, a 201 or 204 response is thrown here and
            // reaches the caller as onFail.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("response code " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                // Decoding happens only after all bytes are collected, so a multi-byte character
                // split across two 4096-byte reads is still decoded correctly.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure, after the streams above are closed.
            conn.disconnect();
        }
    }
}
