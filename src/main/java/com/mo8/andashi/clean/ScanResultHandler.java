/*
 * On message 1, which ScanTask sends after its package scan, shows the number of matched packages
 * in the scanning text.
 */
package com.mo8.andashi.clean;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class ScanResultHandler extends Handler {
    final MainActivity activity;

    ScanResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The text is left unchanged for other message codes or when nothing matched.
        if (msg.what == 1 && this.activity.pendingPackages.size() > 0) {
            // Html.fromHtml renders the font tag, so the count appears in red.
            this.activity.scanningText.setText(Html.fromHtml("\u53d1\u73b0<font color='#FF0000'>" + this.activity.pendingPackages.size() + "\u4e2a\u6728\u9a6c\u7a0b\u5e8f</font>\uff0c\u6b63\u5728\u67e5\u6740..."));
        }
    }
}
