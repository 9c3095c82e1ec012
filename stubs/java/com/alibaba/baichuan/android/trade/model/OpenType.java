package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Baichuan trade SDK's page opening modes (not served by any registry).
 */
public enum OpenType {
    Auto, H5, Native
}
