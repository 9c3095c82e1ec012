/*
 * The inner panel of an empty or error screen: a white, vertically stacked layout inflated from
 * error_view that holds an icon, a message and a refresh button. Its owner fills in the text and
 * button state through the setters and reads the child views through the getters. Presses on the
 * refresh button are forwarded to the registered EmptyViewCallBack as onRetry.
 */
package com.priletor.basebusiness.view.emptyview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.helper.ViewUtils;

/**
 * 错误View
 *
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {
    /**
     * 放置图标错误的ImageView
     */
    private ImageView imageView;
    /**
     * 放置错误提示消息的TextView
     */
    private TextView tipMsg;
    /**
     * 当错误出现的时候放置按钮进行操作
     */
    private Button refreshBtn;
    /**
     * 当内部重试的时候，回调
     */
    private EmptyViewCallBack innerViewCallBack;

    public ErrorView(Context context) {
        super(context);
        initView();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this view as the parent attaches the children directly, so the
        // findViewById calls below can find them; those calls must come after the inflate.
        inflate(getContext(), R.layout.error_view, this);
        imageView = (ImageView) findViewById(R.id.image_view);
        tipMsg = (TextView) findViewById(R.id.tip_msg);
        refreshBtn = (Button) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(this);
        // Setting a listener on the panel itself makes it clickable, so taps on empty space are
        // absorbed here instead of reaching the views beneath; onClick then ignores them.
        setOnClickListener(this);
    }

    /**
     * 设置内部View的回调接口
     */
    public void setInnerViewCallBack(EmptyViewCallBack innerViewCallBack) {
        this.innerViewCallBack = innerViewCallBack;
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button's id triggers a retry. Taps on the panel itself pass through
        // silently, and when no callback is set nothing happens.
        if (v.getId() == R.id.refresh_btn && innerViewCallBack != null) {
            innerViewCallBack.onRetry();
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTipMsg() {
        return tipMsg;
    }

    public Button getRefreshBtn() {
        return refreshBtn;
    }

    /**
     * 设置提示信息
     */
    public void setErrorMsg(int stringResId) {
        // The text view is null only if the inflated layout lacks its id; in that case these
        // setters do nothing instead of throwing.
        if (tipMsg == null) {
            return;
        }
        tipMsg.setText(stringResId);
    }

    public void setErrorMsg(String string) {
        if (tipMsg == null) {
            return;
        }
        tipMsg.setText(string);
    }

    /**
     * 展示刷新图标
     */
    public void showRefreshBtn() {
        if (refreshBtn == null) {
            return;
        }
        // Passes false here and true in hideRefreshBtn; EmptyView pairs these calls with its
        // states.
        ViewUtils.setVisibleOrGone(refreshBtn, false);
    }

    /**
     * 隐藏刷新按钮
     */
    public void hideRefreshBtn() {
        if (refreshBtn == null) {
            return;
        }
        ViewUtils.setVisibleOrGone(refreshBtn, true);
    }
}
