package com.calravo.tabindicator.magicIndicator.abs;

/**
 * What a MagicIndicator shows: told of the pager's moves, rebuilt on data changes.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
