package com.calravo.taodada.main.tab;

import android.support.v4.view.ViewPager;

import com.priletor.basebusiness.mvp.BaseContract.BaseView;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.taodada.main.MainPagerAdapter;

/**
 * Contract between MainPresenter and the main tab screen. The presenter builds the tabs and pager
 * and drives selection through these calls.
 */
public interface MainView extends BaseView {


    void setPagerAdapter(MainPagerAdapter adapter);

    /**
     * called when the selected tab changes
     *
     * @param selected selected tab index
     * @param modeSize number of tabs
     */
    void onTabChanged(int selected, int modeSize);

    /**
     * for presenter to setup badges on bottom bar
     *
     * @return bottom bar view
     */
    BottomBarView getBottomBar();

    /**
     * for presenter to set current item
     *
     * @return main pager
     */
    ViewPager getViewPager();

    /**
     * The presenter calls this only when a native conversation tab is configured.
     */
    void showBadges();

    /**
     * Called after the tab fragments list has been filled, so the adapter sees every tab.
     */
    void notifyPagerChanged();
}
