/*
 * Binds HomeFragment as HomeContract.HomeTabListView by returning the same fragment instance
 * unchanged.
 */
package com.calravo.taodada.home.di.module;

import com.calravo.taodada.home.HomeFragment;
import com.calravo.taodada.home.view.HomeContract;

public class HomeModule {

    //提供当前存在的ui交互fragment
    HomeContract.HomeTabListView provideHomeView(HomeFragment homeFragment) {
        return homeFragment;
    }
}
