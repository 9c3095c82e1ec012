/*
 * Dagger Android injector type for MainActivity, plus the abstract builder that dagger.android
 * uses to create it.
 */
package com.calravo.taodada.main.di.subcomponent;

import com.calravo.taodada.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    abstract class Builder extends AndroidInjector.Builder<MainActivity> {

    }
}
