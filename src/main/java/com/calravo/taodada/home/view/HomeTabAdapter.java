/*
 * Supplies title views and an underline indicator for the home tab bar from a list of TabItem, and
 * switches the ViewPager when a title is tapped. The three colour fields start at zero, which
 * getTitleView and getIndicator treat as a signal to use the resource defaults. updateColors
 * replaces them with blended values, so views built after that call use the blended colours.
 */
package com.calravo.taodada.home.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calravo.taodada.R;
import com.calravo.taodada.home.model.TabItem;

import java.util.List;

public class HomeTabAdapter extends CommonNavigatorAdapter {

    /**
     * All three colours stay 0 until updateColors runs, and 0 selects the resource default in the
     * view builders.
     */
    private int selectedColor;
    private int normalColor;
    private int indicatorColor;
    private Context context;
    private ViewPager viewPager;
    private List<TabItem> tabItems;
    private ArgbEvaluator colorEvaluator;

    public HomeTabAdapter(Context context, List<TabItem> tabItems, ViewPager viewPager) {
        this.tabItems = tabItems;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs instead of throwing.
        return CollectionUtils.isEmpty(tabItems) ? 0 : tabItems.size();
    }

    @RequiresApi(api = 14)
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTabTextView colorTabTextView = new ColorTabTextView(context);
        colorTabTextView.setNormalColor(normalColor == 0 ? context.getResources().getColor(R.color.color_666666) : normalColor);
        colorTabTextView.setSelectedColor(selectedColor == 0 ? context.getResources().getColor(R.color.color_333333) : selectedColor);
        colorTabTextView.setTextSize(14);
        // index must be below getCount(), or get throws.
        colorTabTextView.setText(tabItems.get(index).getTitle());
        colorTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final so the listener can capture it; a tap moves the pager to the page
                // at the same position.
                viewPager.setCurrentItem(index);
            }
        });
        return colorTabTextView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        if (CollectionUtils.isEmpty(tabItems)) {
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // More than four tabs selects mode 1. Four or fewer selects mode 2 with a fixed 50dp line
        // width; for example, 5 tabs take the first branch and 3 tabs the second.
        if (tabItems.size() > 4) {
            indicator.setMode(1);
        } else {
            indicator.setMode(2);
            indicator.setLineWidth(ActivityUtils.dipToPx(context, 50.0F));
        }
        indicator.setColors(indicatorColor == 0 ? context.getResources().getColor(R.color.color_d61616) : indicatorColor);
        // Line height 4 and offset 0 are passed as given, unlike the width above, which is
        // converted from dp.
        indicator.setLineHeight(4);
        indicator.setYOffset(0);
        return indicator;
    }

    /**
     * Blends the tab text and indicator colours from their defaults towards
     * the light variants as the fraction grows from 0 to 1.
     */
    public void updateColors(float fraction) {
        // The evaluator is created on first use and reused after that.
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }
        // The indicator blend starts from color_e5281f, a different resource from the color_d61616
        // default in getIndicator.
        int defaultIndiColor = context.getResources().getColor(R.color.color_e5281f);
        int startColor = context.getResources().getColor(R.color.color_666666);
        int endColor = Color.parseColor("#FFCDCD");
        // The evaluator returns startColor at fraction 0 and endColor at 1; the fraction is not
        // clamped here.
        normalColor = (int) colorEvaluator.evaluate(fraction, startColor, endColor);
        startColor = context.getResources().getColor(R.color.color_333333);
        endColor = Color.WHITE;
        selectedColor = (int) colorEvaluator.evaluate(fraction, startColor, endColor);
        // Only the fields change; nothing here redraws views that have already been built.
        indicatorColor = (int) colorEvaluator.evaluate(fraction, defaultIndiColor, Color.WHITE);
    }
}
