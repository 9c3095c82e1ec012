package com.priletor.basebusiness.widget;

import android.app.Activity;

/**
 * A BaseTipDialog asking to confirm: cancel, or the positive button that runs its listener.
 */
public class ConfirmDialog extends BaseTipDialog {

    public interface OnConfirmListener extends OnButtonClickListener {
    }

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setPositiveButton(String text, OnConfirmListener listener) {
        setButton(text, listener);
    }
}
