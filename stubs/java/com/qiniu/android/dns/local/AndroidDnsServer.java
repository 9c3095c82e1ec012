/*
 * Stand-in for qiniu happy-dns's AndroidDnsServer (the library is not served): the device's DNS
 * servers as Android's system properties net.dns1, net.dns2, ... give them.
 */
package com.qiniu.android.dns.local;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidDnsServer {

    private static final Pattern DNS_PROP = Pattern.compile("\\[net\\.dns\\d\\]: \\[(.+)]");

    /** Runs getprop and returns the addresses of the net.dnsN properties; throws when it can't run. */
    public static InetAddress[] getByCommand() throws IOException {
        Process process = Runtime.getRuntime().exec("getprop");
        List<InetAddress> servers = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = DNS_PROP.matcher(line);
                if (m.find()) {
                    servers.add(InetAddress.getByName(m.group(1)));
                }
            }
        }
        return servers.toArray(new InetAddress[0]);
    }

    /** The net.dns1..4 system properties read through android.os.SystemProperties; null when unreadable. */
    public static InetAddress[] getByReflection() {
        try {
            java.lang.reflect.Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            List<InetAddress> servers = new ArrayList<>();
            for (String name : new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"}) {
                String value = (String) get.invoke(null, name);
                if (value != null && !value.isEmpty()) {
                    servers.add(InetAddress.getByName(value));
                }
            }
            return servers.toArray(new InetAddress[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
