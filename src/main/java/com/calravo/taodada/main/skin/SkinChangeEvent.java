package com.calravo.taodada.main.skin;

/**
 * The cart count changed; the main screen shows it on the cart tab's badge.
 */
public class SkinChangeEvent {

    private final int data;

    public SkinChangeEvent(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
