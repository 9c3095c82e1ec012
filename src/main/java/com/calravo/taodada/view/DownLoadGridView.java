/*
 * GridView that reports its full content height instead of a scrollable window, so it can sit
 * inside a scrolling parent without scrolling on its own.
 */
package com.calravo.taodada.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DownLoadGridView extends GridView {
	public DownLoadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownLoadGridView(Context context) {
		super(context);
	}

	public DownLoadGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A huge AT_MOST bound that still fits in the spec's size bits makes the grid measure
		// every row; the incoming height spec is ignored.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
