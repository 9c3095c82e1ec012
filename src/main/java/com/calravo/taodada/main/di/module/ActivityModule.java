/*
 * Supplies a MainView by returning the MainActivity it is given, unchanged.
 */
package com.calravo.taodada.main.di.module;

import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.main.tab.MainView;

public class ActivityModule {

    MainView provideActivity(MainActivity activity){
        return activity;
    }

}
