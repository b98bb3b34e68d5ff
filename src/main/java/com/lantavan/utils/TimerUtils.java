/*
 * Schedules the interstitial reload callback ten seconds later on the main looper, keeping at most
 * one pending task in the static ivReloadTask. Starting again cancels the pending task first, and
 * stop cancels it.
 */
package com.lantavan.utils;

import android.os.Handler;
import android.os.Looper;

import com.lantavan.impl.listener.ReloadListener;

/**
 * 插屏重新加载定时器
 */
public class TimerUtils {
    private static final String TAG = "TimerUtils";
    private static final long IV_RELOAD_DELAY = 10 * 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There is one slot for the whole process, so a second listener replaces the first one's
     * pending reload.
     */
    private static Runnable ivReloadTask;

    /**
     * Runs reload() once on the main thread after the delay, replacing a pending task.
     */
    public static void runIvReLoadTimerTask(final ReloadListener reloadListener) {
        stopIvReLoadTimerTask();
        MLog.i(TAG, "runIvReLoadTimerTask delay:" + IV_RELOAD_DELAY);
        ivReloadTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before reload runs, so a new task scheduled from inside reload stays
                // tracked and can still be stopped.
                ivReloadTask = null;
                reloadListener.reload();
            }
        };
        handler.postDelayed(ivReloadTask, IV_RELOAD_DELAY);
    }

    public static void stopIvReLoadTimerTask() {
        if (ivReloadTask != null) {
            MLog.i(TAG, "stopIvReLoadTimerTask");
            handler.removeCallbacks(ivReloadTask);
            ivReloadTask = null;
        }
    }
}
