/*
 * Contract for one payment channel: check validates and stores the PayInfo, and pay then starts
 * the payment.
 */
package com.calravo.taodada.pay;

import com.calravo.taodada.pay.bean.PayInfo;

public interface PayHandler {
    boolean check(PayInfo payInfo);
    void pay();
}
