/*
 * Builds the product share dialog with WeChat, Moments and close targets and passes each choice to
 * a listener. The constructor inflates the layout into a plain Dialog and then binds this object
 * as the click handler for all four targets. Each share callback receives the current QRData,
 * which setQrData can replace between showings. The text setters fill the info and content lines,
 * and the dialog closes itself after any handled tap.
 */
package com.priletor.microshop.productdetail.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.domain.QRData;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.text.StringUtils;

/**
 * @Brief 商品详情分享dialog类
 */
public class ShareDialog implements View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private View wechatContainer;
    private View momentContainer;

    private ShareDialogListener listener;
    private View dismissView;
    private RelativeLayout dialogContainer;
    private CustomTextView shareInfoView;
    private QRData qrData;
    private CustomTextView shareContentView;

    /**
     * initView must run before bindClickListeners, because the listeners attach to views that
     * initView finds.
     */
    public ShareDialog(Context context, QRData qrData) {
        this.context = context;
        this.qrData = qrData;
        initView(context);
        bindClickListeners();
    }

    /**
     * Later share taps pass this new value; the text on screen is not changed.
     */
    public void setQrData(QRData qrData) {
        this.qrData = qrData;
    }

    private void bindClickListeners() {
        wechatContainer.setOnClickListener(this);
        momentContainer.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        dialogContainer.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        dialog = new Dialog(context, R.style.biz_share_style);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.biz_layout_of_share_dialog, null);
        dialog.setContentView(view);

        wechatContainer = view.findViewById(R.id.wechat_container);
        momentContainer = view.findViewById(R.id.moment_container);
        dismissView = view.findViewById(R.id.dismiss_dialog);
        shareContentView = (CustomTextView)view.findViewById(R.id.tv_share_content);
        shareInfoView = (CustomTextView)view.findViewById(R.id.tv_share_info);
        dialogContainer = (RelativeLayout)view.findViewById(R.id.dialog_container);
        // Outside taps do not cancel the dialog; the full-screen container click below closes it
        // instead and also calls onDismiss.
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示dialog
     */
    public void show() {
        dialog.show();
    }

    public void setListener(ShareDialogListener listener) {
        if (listener == null) {
            return;
        }

        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        // Every branch calls the listener first, then dismisses only if the dialog is still
        // showing, so a listener that already closed it causes no second dismiss.
        int id = view.getId();
        if (id == R.id.wechat_container) {
            if(this.listener != null) {
                this.listener.onWechatShare(qrData);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } else if (id == R.id.moment_container) {
            if(this.listener != null) {
                this.listener.onMomentShare(qrData);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        }else if (id == R.id.dismiss_dialog) {
            if(this.listener != null){
                this.listener.onDismiss();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.dialog_container) {
            if(this.listener != null){
                this.listener.onDismiss();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    public interface ShareDialogListener {
        void onWechatShare(QRData qrData);

        void onMomentShare(QRData qrData);

        void onDismiss();

    }

    public void setShareInfo(Spanned shareInfo) {
        if(shareInfoView != null){
            shareInfoView.setText(shareInfo);
        }
    }
    /**
     * Empty or null content is ignored and any earlier text stays; the info setter instead accepts
     * any value, null included.
     */
    public void setShareContent(String content){
        if(!StringUtils.isEmpty(content)){
            if(shareContentView != null){
                shareContentView.setText(content);
            }
        }
    }
}
