/*
 * Supplies a tab navigator with one text title per string in the list and a line indicator under
 * the selected tab. Tapping a title moves the bound ViewPager to that index. The list passed in is
 * stored by reference, so the count and the title texts are read from it whenever the navigator
 * asks.
 */
package com.calravo.imlib.ui.business.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priletor.core.CoreApplication;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.imlib.R;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class OrderTabNavigatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private Context context;
    private ViewPager viewPager;

    public OrderTabNavigatorAdapter(Context context, List<String> mDataList, ViewPager
            viewPager) {
        titles = mDataList;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // The size is read each time, so it reflects the list as it is when the navigator asks.
        return titles.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {

        // Each title uses the normal color from resources when unselected and the parsed color
        // string when selected; the same string also colors the indicator line.
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#d60200"));
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setText(titles.get(index));
        // index is captured as final, so each title switches to its own page.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;

    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(Color.parseColor("#d60200"));
        // The 2 dp line height is converted to pixels with the application context, not the
        // context passed to this method.
        indicator.setLineHeight(ActivityUtils.dipToPx(CoreApplication.getAppContext(), 2));
        indicator.setYOffset(0);
        return indicator;
    }
}
