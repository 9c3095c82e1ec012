package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

/**
 * A title in a CommonNavigator; leaving and entering fractions let it blend between states.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
