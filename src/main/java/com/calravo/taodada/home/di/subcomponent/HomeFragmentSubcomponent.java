/*
 * Declares the dagger.android injector for HomeFragment; its Builder seeds the fragment instance
 * before building.
 */
package com.calravo.taodada.home.di.subcomponent;

import com.calravo.taodada.home.HomeFragment;

import dagger.android.AndroidInjector;

public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment>{

    abstract class Builder extends AndroidInjector.Builder<HomeFragment> { }

}
