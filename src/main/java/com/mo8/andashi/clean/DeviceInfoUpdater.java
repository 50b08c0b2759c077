/*
 * Fills the activity's device-info labels from DeviceInfo's static fields and the root check when
 * notified of completion.
 */
package com.mo8.andashi.clean;

import com.mo8.andashi.utils.ShellUtils;

import app.download.DeviceInfo;

class DeviceInfoUpdater implements CompletionListener {
    final MainActivity activity;

    DeviceInfoUpdater(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onComplete() {
        this.activity.modelText.setText("\u54c1\u724c\uff1a" + DeviceInfo.manufacturer);
        this.activity.modelTypeText.setText("\u578b\u53f7\uff1a" + DeviceInfo.model);
        this.activity.sysVersionText.setText("\u7cfb\u7edf\u7248\u672c\uff1a" + DeviceInfo.osVersion);
        this.activity.rootText.setText("\u662f\u5426Root\uff1a" + (ShellUtils.isRooted() ? "\u5df2Root" : "\u672aRoot"));
        // The scan is queued only after the labels are set, so scanning starts once device info is
        // on screen.
        this.activity.taskQueue.enqueue(new ScanTask(this.activity));
    }
}
