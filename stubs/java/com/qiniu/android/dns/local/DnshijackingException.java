package com.qiniu.android.dns.local;

import java.io.IOException;

/**
 * Stand-in for happy-dns's DNS-hijacking error (happy-dns is not served by any registry): the
 * error a lookup fails with when its answer looks hijacked. The app only tells it apart from other
 * request errors.
 */
public class DnshijackingException extends IOException {
}
