/*
 * Supplies the CommonNavigator tab strip that sits above a ViewPager. It makes one colour-changing
 * title per string in the list and a single line indicator. Tapping a title jumps the pager to the
 * page with the same index. Because of that, the list must match the pager's pages in count and
 * order.
 */
package com.priletor.microshop.productdetail.activity.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priletor.core.CoreApplication;
import com.priletor.microshop.R;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    /**
     * Held by reference and never copied; getCount calls size() on it directly, so it must not be
     * null, and changing it alters what the navigator reports.
     */
    private List<String> mDataList;
    private Context context;
    private ViewPager viewPager;

    public TabTitleAdapter(Context context, List<String> dataList, ViewPager viewPager) {
        mDataList = dataList;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // The number of tabs equals the number of titles; for example, a three-element list gives
        // indices 0 to 2, and those indices are also the pager positions used on click.
        return mDataList.size();
    }

    @Override
    @RequiresApi(api = 14)
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The variable is typed as SimplePagerTitleView but holds a ColorTransitionPagerTitleView;
        // the two colours set below are its unselected and selected text colours.
        SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.biz_pd_red));
        colorTransitionPagerTitleView.setTextSize(14);
        colorTransitionPagerTitleView.setText(mDataList.get(index));
        // index is final, so each listener captures the position of the title it was built for.
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drives the pager directly; this only works while the title index matches a valid
                // page index.
                viewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(context.getResources().getColor(R.color.biz_pd_red));
        // The 2 dp line height is turned into pixels with the application context, so the
        // thickness scales with screen density.
        indicator.setLineHeight(ActivityUtils.dipToPx(CoreApplication.getAppContext(), 2));
        indicator.setYOffset(0);
        return indicator;
    }
}
