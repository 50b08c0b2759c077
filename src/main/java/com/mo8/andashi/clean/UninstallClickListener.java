/*
 * Opens the system uninstall screen for each package listed for manual uninstall, then turns the
 * manual button into a rescan button.
 */
package com.mo8.andashi.clean;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Iterator;

class UninstallClickListener implements View.OnClickListener {
    final ScanTask task;

    UninstallClickListener(ScanTask scanTask) {
        this.task = scanTask;
    }

    @Override
    public void onClick(View v) {
        Iterator it = this.task.activity.manualUninstallPackages.iterator();
        while (it.hasNext()) {
            // ACTION_DELETE takes the package to remove as a package: URI.
            Uri packageUri = Uri.parse("package:" + ((String) it.next()));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DELETE");
            intent.setData(packageUri);
            // One uninstall screen is launched per package, all at once, in the collection's
            // iteration order.
            this.task.activity.startActivity(intent);
        }
        this.task.activity.manualButton.setText("重新扫描");
        // The RescanClickListener reaches the activity through this listener's task.
        this.task.activity.manualButton.setOnClickListener(new RescanClickListener(this));
    }
}
