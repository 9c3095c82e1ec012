/*
 * Two payment event constants, EVENT_PAY and EVENT_UNPAID, with no behaviour.
 */
package com.calravo.taodada.pay;

public enum PayEvent {
    EVENT_PAY, EVENT_UNPAID
}
