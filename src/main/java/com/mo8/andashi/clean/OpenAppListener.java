package com.mo8.andashi.clean;

import android.view.View;

class OpenAppListener implements View.OnClickListener {
    final ScanTask task;

    OpenAppListener(ScanTask scanTask) {
        this.task = scanTask;
    }

    @Override
    public void onClick(View v) {
        // Attached only when fullVersionInstalled is true. Opens com.mo8.andashi through its launch intent
        // and closes this activity.
        this.task.activity.startActivity(this.task.activity.getPackageManager().getLaunchIntentForPackage("com.mo8.andashi"));
        this.task.activity.finish();
    }
}
