/*
 * Pull-to-refresh header that plays a frame animation while a refresh is prepared or running.
 * Every constructor inflates the layout into this view and binds mHeaderAnimationView. The
 * PtrUIHandler callbacks start the animation on prepare and stop it on reset or completion, always
 * fetching it through getHeaderAnimation.
 */
package com.priletor.basebusiness.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priletor.basebusiness.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新Header
 *
 */
public class PullRefreshHeaderView extends RelativeLayout implements PtrUIHandler {

    public PullRefreshHeaderView(Context context) {
        super(context);
        initView();
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        inflate(getContext(),R.layout.pull_refresh_header_view,this);
        // Binding must come after inflate, because the bound view exists only once the layout has
        // been added to this view.
        ButterKnife.bind(this);
    }

    @BindView(R.id.header_animation_view) AppCompatImageView mHeaderAnimationView;
    /**
     * Cached on first use. The image's drawable must be an AnimationDrawable or the cast fails,
     * and a drawable set on the view later is not picked up.
     */
    AnimationDrawable animation;
    public AnimationDrawable getHeaderAnimation(){
        if(animation == null){
            animation = (AnimationDrawable) mHeaderAnimationView.getDrawable();
        }
        return  animation;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (getHeaderAnimation().isRunning()) {  // 判断动画是否正在播放，播放则停止
            getHeaderAnimation().stop();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // This is the only place the animation starts; reset and complete both stop it, so it runs
        // from prepare until one of those callbacks.
        getHeaderAnimation().start();
    }


    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // 判断动画是否正在播放，播放则停止
        if (getHeaderAnimation().isRunning()) {
            // Same guarded stop as in onUIReset().
            getHeaderAnimation().stop();
        }
    }

    /**
     * Pull distance is ignored, so the animation does not follow the finger.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
