/*
 * A tab host built on BottomTabManager that keeps the parent's tab setup, starts on tab index 3
 * and receives an injected Context and PreferenceStore as extra fields.
 */
package com.calravo.taodada;

import android.content.Context;

import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.main.presenter.BottomTabManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainFragment extends BottomTabManager {
    private static final String TAG = "";
    private List<String> items = new ArrayList<>();
    @Override
    protected void initTabs() {
        super.initTabs();
    }

    @Override
    protected int getDefaultTabIndex() {
        return 3;
    }

    @Inject
    Context context5;

    @Inject
    PreferenceStore storage2;
}
