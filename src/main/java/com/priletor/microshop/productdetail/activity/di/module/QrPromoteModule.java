package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.presenter.QrPromoteContract;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

/**
 * The activity itself serves as the QR promote view.
 */
public class QrPromoteModule {
    QrPromoteContract.QrPromoteView provideQrPromoteView(QrPromoteActivity activity) {
        return activity;
    }
}
