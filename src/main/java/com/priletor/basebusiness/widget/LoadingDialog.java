/*
 * A lightweight modal loading indicator for the LoadingView contract: an animated image and a
 * short tip line, optionally with a hint container that slides upward as the dialog appears. The
 * constructor builds the Dialog once and starts the animation. show picks the tip and displays the
 * dialog only when it is not already showing, and dismissDialog and releaseLoading close it. The
 * display calls catch and log exceptions instead of propagating them, and after releaseLoading the
 * null dialog makes later show and dismiss calls do nothing.
 */
package com.priletor.basebusiness.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.basebusiness.R;
import com.priletor.core.mvp.v.loading.LoadingView;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

/**
 * 较轻的加载对话框
 */

public class LoadingDialog implements LoadingView {
    /**
     * Static, so the first randomly chosen tip is shared by every instance in the process and
     * reused on each later call with an empty tip.
     */
    private static String randomTip;
    private Dialog dialog = null;
    private CustomImageView loadingImage = null;
    private TextView tipsView = null;
    private String[] tips;
    private Random random;
    private LinearLayout hintContainer;
    /**
     * Kept for density lookups in show, which also refuses to run without it.
     */
    private Context context;


    public LoadingDialog(Context context) {
        this.context = context;
        initDialog(context);
    }

    @SuppressLint("InflateParams")
    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.loading_dialog);
        // Inflated without a parent because the Dialog becomes its parent through setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.light_loading_dialog, null);
        this.loadingImage = (CustomImageView) view.findViewById(R.id.progressDialogImage);
        this.tipsView = (TextView) view.findViewById(R.id.progressDialogTips);
        this.hintContainer = (LinearLayout) view.findViewById(R.id.hint_container);

        this.tips = context.getResources().getStringArray(R.array.loading_progress_tips_array);
        this.random = new Random();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The back key can cancel the dialog, but touches outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        playLoadingAnimation(loadingImage, context);
    }

    /**
     * 播放加载动画图
     *
     * @param playimg 加载动画图控件
     * @param context 上下文件环境
     */
    private void playLoadingAnimation(SimpleDraweeView playimg, Context context) {
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.share_loading)).build();
        playimg.setController(draweeController);
    }

    /**
     * 显示等待框
     *
     * @param showFloatBtn 是否显示并移动浮动提示容器
     * @param btnText      提示文字，为空时随机选取一条
     */
    public void show(boolean showFloatBtn, String btnText) {
        try {
            // A second call while the dialog is showing is ignored, so it neither restarts the
            // hint animation nor changes the tip.
            if (null != dialog && !dialog.isShowing() && context != null) {
                if (hintContainer != null) {
                    if (showFloatBtn) {
                        hintContainer.setVisibility(View.VISIBLE);
                        // Offsets are relative to the container's laid-out position. At density 3,
                        // the 50dp and 150dp offsets become 150px and 450px.
                        int beginPoint = -dpToPx(context, 50);
                        // endPoint lies 150dp above beginPoint, so the container moves upward; at
                        // density 1.5 it runs from -75px to -300px.
                        int endPoint = beginPoint - dpToPx(context, 150);

                        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                                0, beginPoint, endPoint);
                        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        translateAnimation.setDuration(600);
                        // fillAfter keeps the container at its end offset after the 600 ms
                        // animation instead of snapping back.
                        translateAnimation.setFillAfter(true);
                        hintContainer.startAnimation(translateAnimation);
                    } else {
                        hintContainer.setVisibility(View.GONE);
                    }
                }
                // The tip is set before show so the dialog does not appear with the previous text.
                setTip(btnText);
                dialog.show();
            }
        } catch (Exception e) {
            Logger.error(String.valueOf(e.getMessage()));
        }
    }

    private void setTip(String tip) {
        try {
            if (tipsView != null) {
                if (StringUtils.isEmpty(tip)) {
                    if (null != tips) {
                        if (TextUtils.isEmpty(randomTip)) {
                            // An empty tips array makes nextInt throw IllegalArgumentException,
                            // which the catch below absorbs, leaving the text unchanged.
                            int randomIndex = random.nextInt(tips.length);
                            randomTip = tips[randomIndex];
                        }
                        tipsView.setText(randomTip);
                    }
                } else {
                    tipsView.setText(tip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismissDialog() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void showLoading() {
        // With a fixed text the random tip path is never used here, and the hint container is
        // hidden.
        show(false, "加载中。。。");
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void releaseLoading() {
        hideLoading();
        // This cannot be undone, because the constructor is the only place that builds a dialog.
        dialog = null;
    }

    /**
     * 根据手机的分辨率从 dip(像素) 的单位转 成为 px
     *
     * @param context    context
     * @param dpValue    dp
     * @return px
     */
    private int dpToPx(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds positive values to the nearest pixel; for
            // example, 50dp at density 1.33 is 66.5, and adding 0.5 truncates to 67.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            Logger.error("dip2px occur Exception::", e);
            // On failure the dp value is returned unscaled, as if the density were 1.
            return (int) dpValue;
        }
    }
}
