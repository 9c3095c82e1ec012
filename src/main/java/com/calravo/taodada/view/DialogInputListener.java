/*
 * Click handler for a two-button input dialog: the left button passes the edit text's content to
 * the callback, the right button passes null, and every click then dismisses the dialog.
 */
package com.calravo.taodada.view;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.calravo.taodada.R;

public class DialogInputListener implements View.OnClickListener {
    private InputCallback callback;
    private Dialog dialog;
    private EditText editText;

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface InputCallback {
        void onInput(String content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                if (callback != null) {
                    if (editText != null) {
                        Editable text = editText.getText();
                        // A null Editable becomes an empty string, so null from the left button
                        // only means no edit text is attached.
                        callback.onInput(text == null ? "" : text.toString());
                    }
                    else {
                        callback.onInput(null);
                    }
                }
                break;
            case R.id.right_btn:
                if (callback != null) {
                    callback.onInput(null);
                }
                break;
        }
        // Runs for any clicked id, not just the two buttons, and does nothing when no dialog is
        // held.
        dismissDialog();
    }
}
