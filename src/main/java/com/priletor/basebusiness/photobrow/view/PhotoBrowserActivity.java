/*
 * Shows a list of image strings as a swipeable full-screen pager with an optional caption and a
 * page counter. createIntent packs the images, start index, show-next flag, captions and indicator
 * type into extras, and onCreate reads them back under the same keys. onCreate then attaches a
 * PhotoBrowserAdapter and shows either the circle indicator or the text counter. A page-change
 * listener keeps the caption and counter in step with the page, and uses the passed start index
 * only for the first scroll callback. A touch listener on the pager updates the next-page tip when
 * a finger lifts on the last page.
 */
package com.priletor.basebusiness.photobrow.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.core.widget.viewpagerindicator.CirclePageIndicator;
import com.calravo.core.utils.toast.ToastUtils;

import java.util.ArrayList;

/**
 *  图片预览
 */
public class PhotoBrowserActivity extends AppCompatActivity {
    private ArrayList<String> images ;
    private ArrayList<String> descriptions ;
    private ViewPager viewPager ;
    private CirclePageIndicator indicator;
    private View tipNextView ;
    /**
     * Start page taken from the intent; the first counter text uses it instead of the scrolled
     * position.
     */
    private int index ;
    private TextView descriptionView;
    private TextView indicatorView;
    private boolean showNext ;
    /**
     * True from onCreate until the first onPageScrolled callback, the one time the counter shows
     * the start index instead of a live position.
     */
    private boolean initialIndexPending = false;
    /**
     * Last page index reported by the listener; the touch handler compares it with the last image
     * index.
     */
    private int currentPosition ;

    /**
     * 构建打开图片预览的Intent
     */
    public static Intent createIntent(Activity activity
                                    , ArrayList<String> images
                                    , int index
                                    , boolean isShowNext
                                    , ArrayList<String> descriptions
                                    , int indicatorType){

        // The keys written here must match the strings onCreate reads; indicatorType 0 selects the
        // circle indicator and 1 the text counter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putInt("index", index);
        bundle.putBoolean("isShowNext",isShowNext);
        bundle.putSerializable("img_desc", descriptions);
        bundle.putInt("indicator_type", indicatorType);

        Intent intent = new Intent(activity, PhotoBrowserActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be looked up before setListeners runs, because both listeners are attached to
        // them; the listeners read images and descriptions only later, once pages move.
        initViews();
        setListeners();

        // Set after the listeners exist, so the first scroll callback is treated as the initial
        // one.
        initialIndexPending = true;


        //获取传递过来的参数
        Bundle bundle = getIntent().getExtras();
        // Without extras, or without an image list below, the screen shows a toast and closes.
        if (null == bundle) {
            ToastUtils.show(this, "传入参数出错");
            finish();
            return;
        }

        images = (ArrayList<String>) bundle.getSerializable("images");
        index = bundle.getInt("index", 0);
        showNext = bundle.getBoolean("isShowNext", false);

        if (images == null) {
            ToastUtils.show(this, "传入参数出错");
            finish();
            return;
        }
        // An empty list gets no adapter, so the pager stays blank and the indicator is never bound
        // to it.
        if (images.size() > 0) {
            viewPager.setAdapter(new PhotoBrowserAdapter(images, this));
            viewPager.setCurrentItem(index);
            indicator.setViewPager(viewPager);
        }

        if(showNext){
            ViewUtils.setVisibleOrGone(tipNextView , true);
        }

        descriptions = (ArrayList<String>) bundle.getSerializable("img_desc");

        // Any indicator type other than 0 or 1 leaves both views at their layout visibility.
        if (bundle.getInt("indicator_type", 0) == 0) {
            indicator.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.GONE);
        } else if (bundle.getInt("indicator_type", 0) == 1) {
            indicator.setVisibility(View.GONE);
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(){
        setContentView(R.layout.bb_activity_photo_browser);
        viewPager = (ViewPager)findViewById(R.id.viewpager_image);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator_image);
        tipNextView = (View)findViewById(R.id.tv_tip_next);
        descriptionView = (TextView)findViewById(R.id.tv_image_description);
        indicatorView = (TextView)findViewById(R.id.tv_indicator);
    }

    private void setListeners(){
        //页面切换监听
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Only the first scroll event after onCreate does work here: it records the
                // position, sets the counter from the passed index, then clears the flag so later
                // scrolls do nothing.
                if (initialIndexPending) {
                    currentPosition = i;
                    updateDescriptionAndIndex(index);
                    initialIndexPending = false;
                }
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                if (i == images.size() - 1 || showNext) {
                }else{
                    ViewUtils.setVisibleOrGone(tipNextView , true);
                }
                updateDescriptionAndIndex(i);
            }

            // Sets the caption for position and the "n/total" counter. If captions exist but the
            // list is empty or shorter than position, it returns before the counter is set. While
            // the initial flag is set, the counter uses index clamped to the last page: with 5
            // images, index 2 shows 3/5 and index 7 shows 5/5. After that it shows position + 1.
            private void updateDescriptionAndIndex(int position) {
                if (descriptions != null) {
                    if (descriptions.size() <= 0) {
                        return;
                    }
                    if (position >= descriptions.size()) {
                        return;
                    }

                    // A null entry is shown as an empty caption.
                    descriptionView.setText(descriptions.get(position) == null ? "" : descriptions.get(position));
                }


                // 首次显示时以传入的index为准
                if (initialIndexPending) {
                    if (index >= images.size()) {
                        indicatorView.setText(images.size() + "/" + images.size());
                    } else {
                        indicatorView.setText(index + 1 + "/" + images.size());
                    }
                } else {
                    indicatorView.setText(position + 1 + "/" + images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //下一页
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float upX;
            // Lets only the first MOVE of each gesture reset downX, so the swipe distance is
            // measured from where dragging began, not from the DOWN point.
            private boolean dragging = false;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try{
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            downX = motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if(!dragging){
                                dragging = true;
                                downX = motionEvent.getX();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL://拖拽过程中父控件进行了拦截，action代码为cancel
                            dragging = false;
                            upX = motionEvent.getX();
                            // On the last page, with showNext off, a leftward swipe longer than 20
                            // pixels passes the tip's current isShown state back unchanged; for
                            // example, down at 300 and up at 250 gives 50. Every other case passes
                            // true.
                            if (currentPosition == images.size() -1){
                                if(downX - upX > 20 && !showNext){
                                    //判断提示是否已显示
                                    if(tipNextView.isShown()){
                                        ViewUtils.setVisibleOrGone(tipNextView , true);
                                    }else{
                                        ViewUtils.setVisibleOrGone(tipNextView , false);
                                    }
                                }else{
                                    ViewUtils.setVisibleOrGone(tipNextView , true);
                                }
                            }else{
                                ViewUtils.setVisibleOrGone(tipNextView ,  true);
                            }
                            break;
                    }
                }catch (Exception e){
                    
                }
                // Returning false lets the ViewPager handle the event as usual, so paging keeps
                // working.
                return false;
            }

        });
    }
}
