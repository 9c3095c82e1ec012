package com.calravo.core.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class DialogHelper {

    /**
     * A dialog with title, message and icon whose positive and negative buttons both go to
     * listener (which tells them apart by DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE).
     */
    public static Dialog createConfirmDialog(Activity activity, String title, String message, int iconRes,
                                             String positiveText, String negativeText,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .create();
    }

    /** Shows message in a dialog with a single OK button. */
    public static void showAlert(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
