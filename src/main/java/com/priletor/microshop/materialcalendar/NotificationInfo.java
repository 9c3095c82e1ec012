package com.priletor.microshop.materialcalendar;

/**
 * A reminder being built before AlarmScheduler saves it as a stored row.
 */
public class NotificationInfo extends NotificationDBInfo {
}
