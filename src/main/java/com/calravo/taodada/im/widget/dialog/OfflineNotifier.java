/*
 * Broadcasts a string to observers; setChanged comes first, otherwise Observable sends nothing.
 */
package com.calravo.taodada.im.widget.dialog;

import java.util.Observable;

public class OfflineNotifier extends Observable {
    public void publish(String notification) {
        this.setChanged();
        this.notifyObservers(notification);
    }
}
