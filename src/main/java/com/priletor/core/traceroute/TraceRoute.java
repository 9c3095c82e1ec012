package com.priletor.core.traceroute;

import com.calravo.core.utils.shell.ShellUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute with ping: one probe per hop with a growing TTL; each hop that answers names itself.
 */
public class TraceRoute {

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("(?i)from ([^\\s:]+)");
    private static final TraceRoute INSTANCE = new TraceRoute();

    public static TraceRoute getInstance() {
        return INSTANCE;
    }

    /** One line per hop ("1 10.0.0.1", "2 *"); a success when the host itself answered. */
    public Result traceRoute(String host) {
        StringBuilder out = new StringBuilder();
        String quoted = "'" + host.replace("'", "'\\''") + "'";
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            ShellUtils.CommandResult r = ShellUtils.execCommand("ping -c 1 -W 1 -t " + ttl + " " + quoted, false);
            // ping exits 0 on a reply from the host, 1 when none came back, and otherwise on an error.
            if (r.result < 0 || r.result > 1) {
                return new Result(false, out.append(r.errorMsg).toString());
            }
            Matcher m = FROM.matcher(r.successMsg);
            out.append(ttl).append(' ').append(m.find() ? m.group(1) : "*").append('\n');
            if (r.result == 0) {
                return new Result(true, out.toString());
            }
        }
        return new Result(false, out.toString());
    }

    public static class Result {
        private final boolean success;
        private final String result;

        public Result(boolean success, String result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getResult() {
            return result;
        }
    }
}
