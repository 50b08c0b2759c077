/*
 * Receives the progress and result of a file download, drives notification 101 on the activity's
 * NotificationHelper, and, once the file is ready, opens the package installer on it and closes
 * the activity. onLoading turns byte counts into a percentage, onSuccess and the 416 branch of
 * onFailure both install, and other failures show a toast. The activity's downloading flag is
 * cleared on success and on every failure.
 */
package com.mo8.andashi.clean;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.download.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

class DownloadCallback extends RequestCallBack<File> {
    final String apkPath;
    final MainActivity activity;

    DownloadCallback(MainActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        Logger.logError(getClass(), " download");
        // Progress as a whole percent of a bar of 100, e.g. 512 of 2048 bytes gives 25.
        int percent = (int) ((((float) current) / ((float) total)) * 100.0f);
        // If total is 0, the float division gives NaN, which casts to 0, or infinity, which casts
        // to Integer.MAX_VALUE. updateProgress changes the notification only if a builder for id
        // 101 was registered through showNotification.
        this.activity.updateHelper.updateProgress(101, 100, percent, null);
        Logger.logError(getClass(), percent + " ");
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        this.activity.downloading = false;
        // downloadedPath keeps the location where the file was written.
        this.activity.downloadedPath = responseInfo.result.getPath();
        String apkPath = responseInfo.result.getPath();
        this.activity.updateHelper.updateProgress(101, 100, 100, apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // Uri.fromFile together with the apk MIME type lets the system package installer handle
        // the VIEW intent.
        intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.downloading = false;
        // An I/O cause removes the progress notification before the toast is shown, so no stale
        // bar is left.
        if (error.getCause() instanceof IOException) {
            Logger.logError(getClass(), "error.getCause() instanceof IOException ");
            this.activity.updateHelper.cancelNotification(101);
            Toast.makeText(this.activity.getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u78c1\u76d8! ", 1000).show();
        } else if (error.getExceptionCode() == 416) {
            // 416: the file is already fully downloaded, install it
            Logger.logError(getClass(), "error.getCause() instanceof IOException else");
            // The apkPath given at construction is used because a failure carries no result file.
            this.activity.updateHelper.updateProgress(101, 100, 100, this.apkPath);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(this.apkPath)), "application/vnd.android.package-archive");
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            // Other failures leave the notification at its last progress.
            Toast.makeText(this.activity.getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25! ", 1000).show();
        }
    }
}
