/*
 * Contract the presenter uses to show the report text and to read the entered domains.
 */
package com.calravo.taodada.networkdiagnose;

import com.priletor.basebusiness.mvp.BaseContract.BaseView;

/**
 * 网络诊断view层.
 */
public interface NetworkDiagnoseView extends BaseView {
    void showLog(String log);
    String getDomain();
}
