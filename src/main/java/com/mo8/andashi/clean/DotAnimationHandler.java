/*
 * Cycles the text view through up to three dots, one step per message.
 */
package com.mo8.andashi.clean;

import android.os.Handler;
import android.os.Message;

class DotAnimationHandler extends Handler {
    final DotAnimationTextView textView;

    DotAnimationHandler(DotAnimationTextView dotAnimationTextView) {
        this.textView = dotAnimationTextView;
    }

    @Override
    public void handleMessage(Message msg) {
        CharSequence content = this.textView.getText();
        // For example "" becomes ".", then "..", then "...", and then "" again; any text of three
        // or more characters is cleared.
        if (content.length() < 3) {
            this.textView.setText(content + ".");
        } else {
            this.textView.setText("");
        }
    }
}
