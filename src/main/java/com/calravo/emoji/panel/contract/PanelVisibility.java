package com.calravo.emoji.panel.contract;

/**
 * A panel (emoji or more-actions) that shows in place of the soft keyboard.
 */
public interface PanelVisibility {

    boolean isPanelVisible();

    void showPanel();

    void hidePanel();
}
