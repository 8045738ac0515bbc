/*
 * Reads string preferences from the private meetsp2 file and offers a helper that saves an editor
 * with apply.
 */
package com.cm.webos.meet.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static String getStringPref(Context context, String key, String defValue) {
        // 与MainActivity保存firstBoot时使用同一个文件
        return context.getSharedPreferences("meetsp2", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static class SharedPreferencesCompat {
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            // apply writes to disk asynchronously and reports no result.
            editor.apply();
        }
    }
}
