/*
 * Callbacks DownloadManager delivers for one download: start, progress, the finished file,
 * cancellation or failure.
 */
package com.cm.webos.appupdate.listener;

import java.io.File;

/**
 * 下载过程的监听，回调都在主线程
 */
public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
