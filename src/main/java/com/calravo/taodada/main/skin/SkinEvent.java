package com.calravo.taodada.main.skin;

/**
 * The skin changed; the main screen reapplies its tab icons.
 */
public class SkinEvent {
}
