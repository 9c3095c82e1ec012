/*
 * Dagger Android subcomponent that injects the QR promote activity.
 */
package com.priletor.microshop.productdetail.activity.di.component;

import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

import dagger.android.AndroidInjector;

public interface QrPromoteActivitySubcomponent extends AndroidInjector<QrPromoteActivity> {
    /**
     * Builder the generated component uses to create this subcomponent.
     */
    abstract class Builder extends AndroidInjector.Builder<QrPromoteActivity> {}
}
