/*
 * Supplies the view layer for injection by returning the diagnosis activity itself as its
 * NetworkDiagnoseView.
 */
package com.calravo.taodada.networkdiagnose.module;

import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseView;

/**
 * dagger模块，提供view层
 */
public class NetworkDiagnoseModule {
    NetworkDiagnoseView provideView(NetworkDiagnoseActivity activity) {
        return activity;
    }
}
