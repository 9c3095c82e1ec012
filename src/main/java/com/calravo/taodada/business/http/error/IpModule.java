package com.calravo.taodada.business.http.error;

import java.io.Serializable;

/**
 * The IP part of a DNS error record.
 */
public class IpModule implements Serializable {

    private static final long serialVersionUID = 1L;
}
