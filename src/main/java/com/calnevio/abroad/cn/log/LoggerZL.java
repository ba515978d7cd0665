/*
 * Forwards info-level messages to Android's Log under the caller's tag, unchanged.
 */
package com.calnevio.abroad.cn.log;

import android.util.Log;

/**
 * The app's logger.
 */
public class LoggerZL {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
