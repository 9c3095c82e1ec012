/*
 * Fills a three-column grid with up to nine square image cells built from a list of beans, and
 * loads each bean's image url into its cell. A tap on a cell calls the listener with that cell's
 * index and bean.
 */
package com.priletor.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.calravo.core.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priletor.microshop.model.NineGridImageBean;

import java.util.List;

/**
 * Up to nine images in rows of three; a tap on a cell reports its index and bean.
 */
public class NineGridlayoutView extends GridLayout {

    private static final int MAX_COUNT = 9;

    private OnGridItemClickListener mGridItemClickListener;

    public NineGridlayoutView(Context context) {
        this(context, null);
    }

    public NineGridlayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /**
     * Rebuilds the grid from scratch on every call: a null list clears it, and entries after the
     * ninth are dropped. Each cell side is a quarter of the screen width, for example 270 px on a
     * 1080 px wide screen, so three cells leave room to spare.
     */
    public void setDatas(List<NineGridImageBean> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < datas.size() && i < MAX_COUNT; i++) {
            final int index = i;
            final NineGridImageBean bean = datas.get(i);
            SimpleDraweeView cell = new SimpleDraweeView(getContext());
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            addView(cell, params);
            // A null bean still gets a cell, loaded with a null url.
            ImageLoader.getInstance().loadImage(cell, bean == null ? null : bean.getImgUrl());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so a listener set after setDatas still
                    // receives the taps.
                    if (mGridItemClickListener != null) {
                        mGridItemClickListener.onItemClick(view, index, bean);
                    }
                }
            });
        }
    }

    public void setmGridItemClickListener(OnGridItemClickListener listener) {
        this.mGridItemClickListener = listener;
    }

    public interface OnGridItemClickListener {
        void onItemClick(View view, int whichImg, NineGridImageBean bean);
    }
}
