/*
 * Shows a product's images in a swipeable pager with a dot indicator, optionally plays a video on
 * the first page, and turns a swipe past the last image into a jump callback. setData builds an
 * ImgPagerAdapter that has one extra hint page after the images. It also attaches a
 * LastPageJumpListener, which animates the hint arrow while the user drags toward that page. Once
 * the user lands on the hint page, the listener moves back to the last image and calls
 * onLastPageJump. The adapter, the listener and the outer view share the hint views, the
 * playerView field and the callbacks. setPlayerCreatedListener must therefore be called before the
 * video page is created for the callback to fire.
 */
package com.priletor.microshop.customView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.player.view.PlayerView;
import com.priletor.microshop.R;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class ProductMainSlideTabView extends FrameLayout {

    private ViewPager viewPager;
    private MagicIndicator indicator;

    private List<String> imageUrls;
    private String videoUrl;
    /**
     * Sampled only in setData. It decides whether the video autoplays, and it is not refreshed if
     * the network changes later.
     */
    private boolean isWifi;//是否处于WIFI网络

    private ImgPagerAdapter adapter;

    public ProductMainSlideTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ProductMainSlideTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductMainSlideTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_layout_of_product_main_slide_view, this);

        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        indicator = (MagicIndicator) findViewById(R.id.dot_indicator);
    }

    /**
     * A null list leaves the view unchanged. The dot navigator is set up only for more than one
     * image, so a single image shows no dots.
     */
    public void setData(List<String> imageUrls, String videoUrl) {
        if (imageUrls == null) {
            return;
        }
        this.videoUrl = videoUrl;
        this.imageUrls = imageUrls;
        isWifi = NetworkUtils.isWifi(getContext());

        adapter = new ImgPagerAdapter(this.imageUrls);
        viewPager.setAdapter(adapter);

        if (this.imageUrls.size() > 1) {
            ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getContext());
            // One dot per image; the trailing hint page has no dot of its own.
            scaleCircleNavigator.setCircleCount(this.imageUrls.size());
            scaleCircleNavigator.setNormalCircleColor(getContext().getResources().getColor(R.color.biz_color_4c000000));
            scaleCircleNavigator.setSelectedCircleColor(getContext().getResources().getColor(R.color.biz_color_b2000000));
            scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    viewPager.setCurrentItem(index);
                }
            });
            indicator.setNavigator(scaleCircleNavigator);
        }
        ViewPagerHelper.bind(indicator, viewPager);
        //开启最后一页跳转监听
        viewPager.addOnPageChangeListener(new LastPageJumpListener(this.imageUrls.size() - 1, new Runnable() {
            @Override
            public void run() {
                if (viewPager == null || adapter == null) {
                    return;
                }
                // getCount() is the image count plus one, so getCount() - 2 is the last image.
                // With 3 images this returns to page 2, taking the user off the hint page before
                // the callback runs.
                viewPager.setCurrentItem(adapter.getCount() - 2);
                if (pagerJumpListener != null) {
                    pagerJumpListener.onLastPageJump();
                }
            }
        }));
    }

    private PagerJumpListener pagerJumpListener;

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setPagerJumpLister(PagerJumpListener listener) {
        if (listener == null) {
            return;
        }
        this.pagerJumpListener = listener;
    }

    /**
     * At most one player exists at a time. instantiateItem reuses it for the video page until
     * releasePlayerView clears it.
     */
    PlayerView playerView;

    public interface PagerJumpListener {
        void onLastPageJump();

        void onImageClick(List<String> imgs, int indexSelected);
    }

    /**
     * 轮播图片适配器
     */
    public class ImgPagerAdapter extends PagerAdapter {
        private List<String> imageUrls;
        private ImageView rotateView;
        private TextView hintText;

        public ImageView getRotateView() {
            return rotateView;
        }

        public ImgPagerAdapter(List<String> imgUrls) {
            this.imageUrls = imgUrls;
        }

        /**
         * For example, 3 images give 4 pages, and a null list gives 0.
         */
        @Override
        public int getCount() {
            //多出的最后一页用于显示滑动提示
            return imageUrls == null ? 0 : imageUrls.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Any position past the images is the hint page. Its arrow and text are kept in
            // adapter fields because LastPageJumpListener animates them, and they stay null until
            // this page has been created.
            if (position >= imageUrls.size()) {
                View hint = LayoutInflater.from(container.getContext()).inflate(R.layout.biz_goods_top_viewpager_adapter_hint, container, false);
                rotateView = (ImageView) hint.findViewById(R.id.iv_hint);
                hintText = (TextView) hint.findViewById(R.id.tv_hint);
                container.addView(hint);
                return hint;
            }
            //开启视频播放功能
            if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
                // destroyItem never removes the video page, so the existing player is still
                // attached to the container. It is returned as is rather than added a second time.
                if (playerView != null) {
                    return playerView;
                }
                playerView = new PlayerView(getContext());
                // The callback runs before the player is added to the container or given its video
                // URL.
                if (playerCreatedListener != null) {
                    playerCreatedListener.onPlayerCreated(playerView);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                container.addView(playerView, layoutParams);

                final CustomImageView customImageView = new CustomImageView(getContext());
                playerView.getBg_artwork().addView(customImageView);

                playerView.setPlayerEventListener(new PlayerView.PlayerEventListener() {
                    @Override
                    public void onVideoClick() {
                        StatisticManager.getInstance().onEvent("detail_goods", "video_click");
                    }

                    @Override
                    public void onVideoDisplay() {
                        StatisticManager.getInstance().onEvent("detail_goods", "video_display");
                    }

                    @Override
                    public void onVoiceClick() {
                        StatisticManager.getInstance().onEvent("detail_goods", "voice");
                    }
                });

                // The first image serves as the video's cover, shown in the player's artwork area.
                ImageLoader.getInstance().loadImage(customImageView, imageUrls.get(position), R.drawable.biz_loading_product, ActivityUtils.getScreenWidth(getContext()), 1f);
                // Starts muted, and autoplays only when setData found a Wi-Fi connection.
                playerView.setMute(true).setVideoUrl(videoUrl).setAutoPlay(isWifi);
                return playerView;
            }

            CustomImageView customImageView = new CustomImageView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            container.addView(customImageView, layoutParams);
            ImageLoader.getInstance().loadImage(customImageView, imageUrls.get(position), R.drawable.biz_loading_product, ActivityUtils.getScreenWidth(getContext()), 1f);
            // A tap on an image reports the whole list and the tapped position; the video page
            // sets up no such tap.
            customImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pagerJumpListener != null) {
                        pagerJumpListener.onImageClick(imageUrls, position);
                    }
                }
            });
            return customImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Leaves the video page attached, which the reuse branch in instantiateItem depends
            // on.
            if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
                return;
            }
            container.removeView((View) object);
        }
    }

    public void pausePlayer() {
        if (playerView == null || playerView.getController() == null || !playerView.getController().isPlaying()) {
            return;
        }
        // After pausing, it brings back the cover and start button so the page looks like an
        // unstarted video.
        playerView.getController().pause();
        playerView.hideLoading();
        playerView.showCover();
        playerView.showStartButton();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void releasePlayerView() {
        // Clears the cover image and drops the reference, so the next time the video page is
        // created a new PlayerView is built.
        if (playerView != null) {
            playerView.getBg_artwork().removeAllViews();
            playerView = null;
        }
    }

    private PlayerCreatedListener playerCreatedListener;

    public void setPlayerCreatedListener(PlayerCreatedListener playerCreatedListener) {
        this.playerCreatedListener = playerCreatedListener;
    }

    public interface PlayerCreatedListener {
        void onPlayerCreated(PlayerView playerView);
    }

    /**
     * 最后一页跳转监听器实现
     */
    public class LastPageJumpListener implements ViewPager.OnPageChangeListener {
        /**
         * True only while the pager settles with the last image selected, so a release on the last
         * image can still fire the jump from onPageScrolled.
         */
        private boolean jumpTriggered;//松手后在最后一页自动滑动时允许触发跳转
        private int currentPage;//当前选中的页面
        private int lastPageIndex;
        private Runnable jumpAction;

        private boolean canShowHint = true;//是否可以显示滑动提示
        private boolean hintPending;//滑动提示已显示，等待旋转为释放提示

        public LastPageJumpListener(int lastPageIndex, Runnable action) {
            this.lastPageIndex = lastPageIndex;
            this.jumpAction = action;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is how far the last image has been dragged toward the hint page. At
            // 0.10 the swipe text shows and hintPending is set. At 0.25 the arrow turns from 0 to
            // 180 degrees, the release text shows, and canShowHint is restored when the animation
            // ends. Dragging back to 0.10 then turns the arrow from 180 to 360 and restores the
            // swipe text.
            if (position == lastPageIndex) {
                if ((double) positionOffset > 0.18) {
                    //最后一页滑动超过18%
                    if (jumpTriggered) {
                        // Clearing the flag right after running keeps later scroll frames of the
                        // same settle from running the jump again.
                        jumpAction.run();
                        jumpTriggered = false;
                    }
                    if (hintPending) {
                        hintPending = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.getRotateView(), "rotation", 0f, 180f);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                adapter.hintText.setText("释放查看图文详情");
                                canShowHint = true;
                            }
                        });
                        animator.start();
                    }
                } else if ((double) positionOffset <= 0.18 && positionOffset > 0 && canShowHint) {
                    canShowHint = false;
                    // canShowHint is set back to true only when a 0-to-180 rotation finishes, so
                    // this branch does not repeat on every scroll frame.
                    if (adapter.getRotateView().getRotation() == 0f) {
                        adapter.hintText.setText("滑动查看图文详情");
                        hintPending = true;
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.rotateView, "rotation", 180f, 360f);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                adapter.hintText.setText("滑动查看图文详情");
                                hintPending = true;
                            }
                        });
                        animator.start();
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.currentPage = position;
            // Reaching the hint page runs the jump, which sets the pager back to the last image.
            if (position == lastPageIndex + 1) {
                //滑到最后的提示页时执行跳转
                jumpAction.run();
                jumpTriggered = false;
            }
            // Any page other than the first pauses the video, since only page 0 can hold the
            // player.
            if (position != 0) {
                pausePlayer();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Recomputed on every state change, so it is true only during SETTLING with the last
            // image as the current page. It turns false again once the pager goes idle or is
            // dragged.
            jumpTriggered = state == ViewPager.SCROLL_STATE_SETTLING && currentPage == lastPageIndex;
        }
    }
}
