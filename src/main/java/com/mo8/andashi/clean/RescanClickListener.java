/*
 * Puts the activity back into its scanning state and starts a new scan, reaching the activity
 * through the UninstallClickListener's ScanTask.
 */
package com.mo8.andashi.clean;

import android.view.View;

class RescanClickListener implements View.OnClickListener {
    final UninstallClickListener uninstallListener;

    RescanClickListener(UninstallClickListener uninstallClickListener) {
        this.uninstallListener = uninstallClickListener;
    }

    @Override
    public void onClick(View v) {
        // 0 is View.VISIBLE and 8 is View.GONE, so the scan and info layouts reappear while the
        // result and update layouts are hidden.
        this.uninstallListener.task.activity.scanLayout.setVisibility(0);
        this.uninstallListener.task.activity.infoLayout.setVisibility(0);
        this.uninstallListener.task.activity.resultLayout.setVisibility(8);
        this.uninstallListener.task.activity.updateLayout.setVisibility(8);
        this.uninstallListener.task.activity.scanningText.setText("正在扫描,请稍候");
        // Both collections and systemMatchCount are cleared before enqueueing; otherwise the new
        // scan would add to the old results. fullVersionInstalled is kept.
        this.uninstallListener.task.activity.pendingPackages.clear();
        this.uninstallListener.task.activity.manualUninstallPackages.clear();
        this.uninstallListener.task.activity.systemMatchCount = 0;
        this.uninstallListener.task.activity.taskQueue.enqueue(new ScanTask(this.uninstallListener.task.activity));
    }
}
