/*
 * ScrollView whose measured height is capped at a maximum given in dp; without a cap it measures
 * as usual.
 */
package com.calravo.taodada.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calravo.taodada.utils.DisplayUtils;

public class MaxHeightScrollView extends ScrollView {

	/**
	 * -1 means no cap; any other value is the cap in pixels.
	 */
	int maxHeight = -1;

	public MaxHeightScrollView(Context context) {
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置 scrollView 的最大高度，单位是dp，如果不设置则没有高度限制
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = DisplayUtils.dipToPx(maxHeight);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (maxHeight == -1) {
			return;
		}
		int childHeight = getMeasuredHeight();
		// With a 200 px cap, a measured 350 px becomes 200 and 120 stays 120; the width is taken
		// straight from the width spec's size.
		if (childHeight >= maxHeight) {
			childHeight = maxHeight;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), childHeight);
	}

}
