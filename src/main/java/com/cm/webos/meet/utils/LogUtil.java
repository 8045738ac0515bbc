/*
 * Writes an info-level message to the Android log under the given tag.
 */
package com.cm.webos.meet.utils;

import android.util.Log;

public class LogUtil {
    // 输出信息日志
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
