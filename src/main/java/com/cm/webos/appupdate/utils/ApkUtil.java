/*
 * Static package helpers used around an update: the running app's version code, whether a
 * downloaded APK carries the same signatures as the app, and starting the system installer for it
 * through a FileProvider URI.
 */
package com.cm.webos.appupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Arrays;

public class ApkUtil {
    // 应用自身的versionCode
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks that the app's own package was not found.
            return -1;
        }
    }

    // 安装包与应用自身由同一签名签发
    public static boolean isSignedAsApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        try {
            // False when the archive can't be parsed or has no signatures. Arrays.equals needs the
            // same number of signatures in the same order.
            return apkInfo != null && apkInfo.signatures != null && Arrays.equals(apkInfo.signatures,
                    pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 打开系统安装界面
    public static void installApk(Context context, String authorities, File apk) {
        Uri uri = FileProvider.getUriForFile(context, authorities, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK allows starting it
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
