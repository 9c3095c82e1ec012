/*
 * Shows a title-less dialog-style activity at route /dialog/offline/activity, warning that the
 * account was logged in elsewhere, with text taken from the im_dialog_tips extra. onCreate injects
 * that extra, inflates the layout and binds the views in that order, and both buttons are handled
 * in onViewClicked.
 */
package com.calravo.taodada.im.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.taodada.R;

@Route(path = "/dialog/offline/activity", name = "同时登陆被踢dialog")
public class DialogActivity extends Activity {

    @BindView(R.id.tv_dialog_title)
    CustomTextView tvDialogTitle;
    @BindView(R.id.tv_dialog_msg)
    CustomTextView tvDialogMsg;
    @BindView(R.id.tv_dialog_cancel)
    CustomTextView tvDialogCancel;
    @BindView(R.id.tv_dialog_commit)
    CustomTextView tvDialogCommit;

    @Autowired(name = "im_dialog_tips")
    public String dialogTips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the text check below, because it is what fills dialogTips.
        ARouter.getInstance().inject(this);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        // Touches outside the window do not close it, so the user has to use a button or back.
        setFinishOnTouchOutside(false);
        // With no text supplied, the message from the layout stays.
        if (!TextUtils.isEmpty(dialogTips)) {
            tvDialogMsg.setText(dialogTips);
        }
    }

    @OnClick({R.id.tv_dialog_cancel, R.id.tv_dialog_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                // Opens the /home/ route; this branch does not call finish().
                ARouter.getInstance().build("/home/").navigation();
                break;
            case R.id.tv_dialog_commit:
                finish();
                break;
        }
    }
}
