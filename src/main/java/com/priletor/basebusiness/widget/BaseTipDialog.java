package com.priletor.basebusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priletor.basebusiness.R;

/**
 * A message with a cancel button and a button of the caller's; either closes the dialog, the
 * caller's first calls its listener. useSingleButton() leaves only the caller's button.
 */
public class BaseTipDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private final TextView messageView;
    private final TextView cancelView;
    private final TextView buttonView;

    public BaseTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bb_dialog_tip);
        messageView = (TextView) findViewById(R.id.tip_dialog_msg);
        cancelView = (TextView) findViewById(R.id.tip_dialog_cancel);
        buttonView = (TextView) findViewById(R.id.tip_dialog_button);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void useSingleButton() {
        cancelView.setVisibility(View.GONE);
    }

    public void setButton(String text, final OnButtonClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Shows the dialog unless its activity is finishing. */
    public void showDialog() {
        // Dialog wraps the given context in a theme wrapper; its base is the activity.
        Context context = getOwnerActivity() != null ? getOwnerActivity() : ((ContextWrapper) getContext()).getBaseContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();
    }
}
