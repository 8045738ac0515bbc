/*
 * A single shared instance keeps the settings from the chained setters, and download reads them
 * all, so apkUrl, apkName, downloadPath and configuration must be set first. Every callback after
 * start goes through post. Post drops the callback once cancel has run or once a newer download
 * has replaced call, so only the latest uncancelled download reaches the listener. The fields call
 * and canceled are shared with those posted runnables and are only meant to change on the main
 * thread.
 */
package com.cm.webos.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cm.webos.appupdate.config.UpdateConfiguration;
import com.cm.webos.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包：在子线程下载到 <downloadPath>/<apkName>，在主线程回调监听
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;
    private String apkName;
    private String apkUrl;
    private String downloadPath;
    private int smallIcon;
    private UpdateConfiguration configuration;
    private Handler mainHandler;
    /**
     * The call of the latest download. Post compares against it by identity, and it is set to null
     * when that download finishes or fails.
     */
    private Call call;
    // 只在主线程读写：取消后不再回调下载结果
    private boolean canceled;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void download() {
        final OnDownloadListener listener = configuration.getOnDownloadListener();
        final File apk = new File(downloadPath, apkName);
        final Call current = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        // Replacing call before the thread starts makes posts still queued from an earlier
        // download fail the identity check in post. Resetting canceled lets this download report
        // even after an earlier cancel.
        call = current;
        canceled = false;
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs on the calling thread before any network work, so start comes before the first
        // progress post.
        listener.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = current.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // OkHttp gives -1 when the length is unknown, and that value is passed on
                    // unchanged as max.
                    final int max = (int) body.contentLength();
                    apk.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        int progress = 0;
                        // Each read posts one progress update with the running total; a 20000-byte
                        // body read in full 8192-byte chunks reports 8192, 16384 and then 20000.
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress += len;
                            final int sofar = progress;
                            post(current, new Runnable() {
                                @Override
                                public void run() {
                                    listener.downloading(max, sofar);
                                }
                            });
                        }
                    }
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            // Clearing call makes a later cancel do nothing for a finished
                            // download.
                            call = null;
                            listener.done(apk);
                        }
                    });
                } catch (final IOException e) {
                    // A cancelled call also lands here, because OkHttp throws an IOException from
                    // execute or read once the call is cancelled. Canceled is already true by
                    // then, so post drops the error.
                    if (configuration.isEnableLog()) {
                        Log.e(TAG, "download " + apkUrl + " failed", e);
                    }
                    post(current, new Runnable() {
                        @Override
                        public void run() {
                            call = null;
                            listener.error(e);
                        }
                    });
                }
            }
        }).start();
    }

    // 取消正在进行的下载
    public void cancel() {
        // Cancels at most once per download and only while one is running. The listener's cancel
        // is called directly here, on the caller's thread.
        if (call != null && !canceled) {
            canceled = true;
            call.cancel();
            configuration.getOnDownloadListener().cancel();
        }
    }

    private void post(final Call from, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the callback when a newer download owns call, when call was cleared, or
                // when the download was cancelled.
                if (from == call && !canceled) {
                    callback.run();
                }
            }
        });
    }
}
