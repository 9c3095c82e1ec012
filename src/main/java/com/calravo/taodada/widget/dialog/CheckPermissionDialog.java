/*
 * Shows a prompt that cannot be cancelled. It asks for phone-state and storage permissions and has
 * one button that opens the app's page in system settings. Each time the fragment resumes, for
 * example on return from settings, it checks both permissions again. On ROMs flagged by RomUtils
 * it checks through PermissionChecker; elsewhere it checks through ContextCompat. Once both are
 * granted, it tells the SplashPresenter to start the splash and dismisses itself. setCallback must
 * be called before the dialog is shown, or onResume skips the check entirely.
 */
package com.calravo.taodada.widget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.calravo.core.utils.app.AppUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.permission.PermissionChecker;
import com.calravo.taodada.permission.RomUtils;
import com.calravo.taodada.splash.SplashPresenter;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class CheckPermissionDialog extends DialogFragment {
    /**
     * Receiver of startSplash once both permissions are granted; while null, onResume returns
     * before checking anything.
     */
    private SplashPresenter callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 创建Dialog
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("为了保证您正常使用" + AppUtils.getAppName(getActivity())
                        + ",请允许获取您的电话和存储权限，" +
                        "否则" + AppUtils.getAppName(getActivity()) + "将无法正常运行")
                .setCancelable(false)
                .setPositiveButton("前往设置页面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        // The intent opens this app's details screen in system settings, addressed
                        // by a URI of the form package:<package name>, where the user can switch
                        // the permissions on.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                })
                .create();

        // 禁止返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; every other key returns false and falls
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;// 拦截返回
                }
                return false;
            }
        });
        // 禁止外部点击事件
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback == null) return;
        // On ROMs that RomUtils flags, PermissionChecker must report both permissions together;
        // elsewhere each permission must separately equal PERMISSION_GRANTED.
        if (RomUtils.isExtendedBrandPreMarshmallow()) {
            if (PermissionChecker.checkPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The presenter is told to start before the dialog is dismissed, so the splash
                // proceeds even though the dismissal itself does nothing extra in onDismiss.
                callback.startSplash();
                dismiss();
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            //有权限
            callback.startSplash();
            dismiss();
        }
    }

    /**
     * The AlertDialog's button dismisses it after its click; the fragment stays, so the dialog
     * shows again on the return from settings (onStart) until onResume finds both permissions.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void setCallback(SplashPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set here rather than in onCreateDialog because the dialog's window
        // exists by onStart.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A value of 0.4 darkens the content behind the dialog by 40 percent.
        windowParams.dimAmount = getDimAmount();
        // The dialog spans the full width.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // getHeight() returns -1 here, so the height is always WRAP_CONTENT unless a subclass
        // overrides it with a positive pixel height.
        if (getHeight() > 0) {
            windowParams.height = getHeight();
        } else {
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Centred both ways; with a full width, only the vertical centring is visible.
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    /**
     * Overridable hook; subclasses can return a different dim level between 0 and 1.
     */
    public float getDimAmount() {
        return 0.4f;
    }

    public int getHeight() {
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If this instance is already attached, it is removed first so that super.show can add
            // it again rather than hit a duplicate add; commitAllowingStateLoss lets the removal
            // go through even after state is saved.
            if (this.isAdded()) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.debug("BaseBottomDialog", "BaseBottomDialog is crashed " + e.getMessage());
        }

    }
}
