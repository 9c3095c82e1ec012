/*
 * Declares the dagger.android injector for HomeNewFragment; its Builder seeds the fragment
 * instance before building.
 */
package com.calravo.taodada.home.di.subcomponent;

import com.calravo.taodada.home.HomeNewFragment;

import dagger.android.AndroidInjector;

public interface HomeNewFragmentSubcomponent extends AndroidInjector<HomeNewFragment> {

    abstract class Builder extends AndroidInjector.Builder<HomeNewFragment> {

    }
}
