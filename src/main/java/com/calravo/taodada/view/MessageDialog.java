/*
 * Builds and shows a single-button tip dialog whose button, whatever its label, calls
 * LoginActivity.startClearTask with the given context.
 */
package com.calravo.taodada.view;

import android.content.Context;
import android.view.View;

import com.priletor.basebusiness.widget.BaseTipDialog;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.account.activity.LoginActivity;

public class MessageDialog extends BaseTipDialog {
    private MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog showMessage(final Context context, String message) {
        return showMessageWithButton(context, message, "确定");
    }

    public static MessageDialog showMessageWithButton(final Context context, String message, String button) {
        // Returns null without showing anything when the context is null or the message or button
        // text is empty, so callers must check the result.
        if (null == context || StringUtils.isEmpty(message) || StringUtils.isEmpty(button)) return null;
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(message);
        dialog.useSingleButton();
        dialog.setButton(button, new BaseTipDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The listener keeps the caller's context until the button is pressed.
                LoginActivity.startClearTask(context);
            }
        });
        dialog.showDialog();
        return dialog;
    }
}
