package com.calravo.taodada.update;

/**
 * Posted on EventBus when the user takes a forced update: the main screen closes itself.
 */
public class UpdateEvent {
}
