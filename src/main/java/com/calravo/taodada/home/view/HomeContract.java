/*
 * Declares the callbacks between the home tab model and its views. HomeTabView receives the
 * fetched response or an error, and HomeTabListView lets a presenter clear the tabs, show new ones
 * and attach their fragments.
 */
package com.calravo.taodada.home.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseContract;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.home.model.TabItem;

import java.util.List;

public class HomeContract implements BaseContract {


    public interface HomeTabView extends BaseContract.ModelCallback<HomeResponse> {

        void showTabData(HomeResponse response);

        void showError();
    }

    public interface HomeTabListView extends BaseContract.BaseView {

        void clearTabs();

        void showTabs(List<TabItem> list);

        void setFragments(List<Fragment> list);
    }
}
