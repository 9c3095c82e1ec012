/*
 * Binds HomeNewFragment as HomeViewContracts.HomeTabFragmentView by handing back the same fragment
 * instance unchanged.
 */
package com.calravo.taodada.home.di.module;

import com.calravo.taodada.home.HomeNewFragment;
import com.calravo.taodada.home.view.HomeViewContracts;

public class HomeNewModule {

    //提供当前存在的ui交互fragment
    HomeViewContracts.HomeTabFragmentView provideHomeNewView(HomeNewFragment homeFragment) {
        return homeFragment;
    }
}
