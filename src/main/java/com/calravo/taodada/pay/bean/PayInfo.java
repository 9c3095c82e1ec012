/*
 * Carries one payment request from the caller to PayManager and the handlers. It holds the pay
 * type that selects a handler, the order string the handler gives to its SDK, the launching
 * activity and the result callback. The activity is held through a WeakReference, so this object
 * does not keep a finished activity in memory. Once that activity has been collected, getActivity
 * returns null, and PayManager and the handlers treat that as a failure.
 */
package com.calravo.taodada.pay.bean;

import android.app.Activity;

import com.calravo.taodada.pay.PayCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PayInfo implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 5371860612554265419L;
    /**
     * 支付类型
     */
    private String pay_type;
    /**
     * 支付信息
     */
    private String order_info;
    /**
     * Activity
     */
    private WeakReference<Activity> activity;

    /**
     * 支付回调
     */
    private PayCallBack mCallBack;


    public PayInfo(String pay_type, String order_info, Activity activity, PayCallBack callback) {
        this.pay_type = pay_type;
        this.order_info = order_info;
        this.activity = new WeakReference<Activity>(activity);
        this.mCallBack = callback;
    }

    public PayInfo() {}


    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public PayCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * The callback is left out of this text.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "pay_type='" + pay_type + '\'' +
                ", order_info='" + order_info + '\'' +
                ", activity=" + activity +
                '}';
    }
}
