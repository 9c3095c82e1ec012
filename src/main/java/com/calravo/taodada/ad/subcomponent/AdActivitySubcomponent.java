/*
 * Dagger AndroidInjector for AdActivity, created through its abstract AndroidInjector.Builder
 * subclass.
 */
package com.calravo.taodada.ad.subcomponent;

import com.calravo.taodada.ad.AdActivity;

import dagger.android.AndroidInjector;

public interface AdActivitySubcomponent extends AndroidInjector<AdActivity> {

    abstract class Builder extends AndroidInjector.Builder<AdActivity> {

    }
}
