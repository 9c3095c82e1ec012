/*
 * Declares the Dagger Android injector for NetworkDiagnoseActivity, with an abstract Builder
 * extending AndroidInjector.Builder for that activity type.
 */
package com.calravo.taodada.networkdiagnose.subcomponent;

import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;

import dagger.android.AndroidInjector;

public interface NetworkDiagnoseActivitySubcomponent extends AndroidInjector<NetworkDiagnoseActivity> {
    abstract class Builder extends AndroidInjector.Builder<NetworkDiagnoseActivity> {}
}
