/*
 * Wraps one int set in the constructor, with a read-only getter.
 */
package com.priletor.microshop.productdetail.holder;

public class ValueHolder {
    int value;

    public int getValue() {
        return value;
    }

    public ValueHolder(int value) {
        this.value = value;
    }
}
