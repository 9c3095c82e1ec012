/*
 * Declares view-side callbacks for the home screen. HomeTabFragmentView manages the tabs and their
 * fragments, and HomeBlankView is what HomeBlankModel calls with the tab response or an error.
 */
package com.calravo.taodada.home.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract;
import com.calravo.taodada.home.model.HomeResponse;
import com.calravo.taodada.home.model.TabItem;

import java.util.List;

public interface HomeViewContracts {
    interface HomeTabFragmentView extends BaseContract.BaseView {
        void clearTabs();

        void showTabs(List<TabItem> list);

        void setFragments(List<Fragment> list);
    }

    /**
     * Its ModelCallback type is BlankResponse, while showTabData receives a HomeResponse.
     */
    interface HomeBlankView extends BaseContract.ModelCallback<BlankResponse>{
        void showTabData(HomeResponse response);

        void showError();
    }
}
