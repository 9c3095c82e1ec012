package com.calravo.taodada.networkdiagnose;

/**
 * What the network diagnose page asks of its presenter.
 */
public interface NetworkDiagnoseContract {
    void startDiagnose();

    void shareLog();
}
