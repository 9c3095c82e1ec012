package com.calravo.emoji.panel.contract;

/**
 * What a panel learns about the soft keyboard: whether it shows, and its height, which the panel
 * takes so that switching between the two does not move the content above.
 */
public interface PanelMeasure {

    boolean isKeyboardShowing();

    void refreshHeight(int recommendHeight);

    void onKeyboardShowing(boolean showing);
}
