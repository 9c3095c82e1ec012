/*
 * Links LoginActivity's annotated fields and its login click handler to views in the inflated
 * layout, and clears those links again in unbind. The constructor looks up each view by id, and
 * findRequiredView fails if a required view is missing. The login view is also kept here so that
 * unbind can remove its listener.
 */
package com.calravo.taodada.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.taodada.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginButtonView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.login, "field 'loginBt' and method 'loginClick'");
        target.loginBt = Utils.castView(view, R.id.login, "field 'loginBt'", LinearLayout.class);
        loginButtonView = view;
        // A debouncing listener drops extra clicks that come in rapid succession, so a double tap
        // does not start login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick();
            }
        });
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        target.tvPartDes = Utils.findRequiredViewAsType(source, R.id.tv_part_des, "field 'tvPartDes'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginBt = null;
        target.mImageView = null;
        target.tvPartDes = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
