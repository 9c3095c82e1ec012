/*
 * Supplies one zoomable image page per string to a ViewPager. Each page is inflated, added to the
 * container and returned as its own key, so isViewFromObject compares by identity and destroyItem
 * removes that view. notifyDataSetChanged arms a countdown that makes getItemPosition report
 * POSITION_NONE, which forces the pager to rebuild its pages. Tapping any image finishes the
 * activity passed to the constructor.
 */
package com.priletor.basebusiness.photobrow.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.basebusiness.R;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.zoomable.LoadingProgressDrawable;
import com.calravo.core.widget.zoomable.ZoomableDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.List;

/**
 * 图片预览
 */
public class PhotoBrowserAdapter extends PagerAdapter {

    //图片地址
    private List<String> imageUrls;

    private Activity activity;

    /**
     * Number of upcoming getItemPosition calls that will still answer POSITION_NONE.
     */
    private int refreshCount = 0;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public PhotoBrowserAdapter (List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }


    @Override
    public void notifyDataSetChanged() {
        // With 4 images, the next 4 getItemPosition calls return POSITION_NONE, so each existing
        // page is dropped and recreated; later calls fall back to the default answer.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (refreshCount > 0) {
            refreshCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View createPageView (ViewGroup container, int position) {
        View iconview = View.inflate(container.getContext(), R.layout.bb_view_pic_browser, null);
        // With a null list, the page is returned without being added to the container.
        if (null == imageUrls) {
            return iconview;
        }

        container.addView(iconview , 0);

        ZoomableDraweeView simpleDraweeView = (ZoomableDraweeView) iconview.findViewById(R.id.pic_image);
        simpleDraweeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        // The loading drawable and zero progress are set before the load starts, so the bar begins
        // empty on each new page.
        simpleDraweeView.getHierarchy().setProgressBarImage(new LoadingProgressDrawable(container.getContext()), ScalingUtils.ScaleType.CENTER_INSIDE);
        simpleDraweeView.getHierarchy().setProgress(0, false);

        ImageLoader.getInstance().loadImage(simpleDraweeView, imageUrls.get(position));

        return iconview;
    }
}
