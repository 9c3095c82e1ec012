/*
 * Sends clicks on three views, matched by id, to the matching DialogClickCallback method, then
 * dismisses the dialog if it is still showing. Clicks on any other id do nothing. dismiss() closes
 * the dialog and drops the reference. After that, clicks still reach the callback but close
 * nothing.
 */
package com.calravo.taodada.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.calravo.taodada.R;

public class DialogClickListener implements View.OnClickListener {
    private Dialog dialog;
    private DialogClickCallback listener;

    public DialogClickListener(Dialog dialog, DialogClickCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * Nulling the reference makes repeat calls no-ops and stops onClick from closing anything
     * later.
     */
    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // In each case the callback runs before the dismissal, and a null listener still lets
            // the click close the dialog.
            case R.id.moment_container:
                if (listener != null) {
                    listener.onMomentClick();
                }
                // The isShowing check skips dialogs that are already closed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            case R.id.wechat_container:
                if (listener != null) {
                    listener.onWechatClick();
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            case R.id.dismiss_dialog:
                if (listener != null) {
                    listener.onDismissClick();
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
        }
    }

    /**
     * One method per clickable id handled in onClick.
     */
    public interface DialogClickCallback {
        void onMomentClick();

        void onWechatClick();

        void onDismissClick();
    }
}
