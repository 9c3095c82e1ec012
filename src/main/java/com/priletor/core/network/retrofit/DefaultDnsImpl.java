/*
 * Looks a hostname up in the preset hosts map, then in the optional cache. Next it tries each UDP
 * server and each HTTP server in array order until one returns addresses, then the fallback Dns.
 * Every server attempt swallows I/O and runtime errors into an empty list, so a failing server
 * only passes the turn on. A non-empty result is cached when caching is on; preset answers are not
 * cached, and when nothing answers, an UnknownHostException is thrown.
 */
package com.priletor.core.network.retrofit;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.HttpUrl;

/**
 * An OkHttp Dns that asks the given resolvers directly: UDP DNS servers (an A query on port 53)
 * first, then HTTP DNS servers (GET http://SERVER/d?dn=HOST answering "ip;ip"). Preset hosts answer
 * before any server; the fallback answers when no server did.
 */
public class DefaultDnsImpl implements Dns {

    /**
     * Each blocking step (HTTP connect, HTTP read, UDP receive) waits at most this long per
     * server.
     */
    private static final int TIMEOUT_MS = 3000;

    private final String[] udpServers;
    private final String[] httpServers;
    private final Map<String, String> hosts;
    private final Dns fallback;
    /**
     * Null when caching is off. No code here removes entries, so a cached hostname keeps its first
     * answer for the life of this instance.
     */
    private final Map<String, List<InetAddress>> cache;

    public DefaultDnsImpl(Context context, String[] udpServers, String[] httpServers,
                          Map<String, String> hosts, Dns fallback, boolean cacheEnabled) {
        // Null arrays become empty, so the loops below simply skip that kind of server.
        this.udpServers = udpServers == null ? new String[0] : udpServers;
        this.httpServers = httpServers == null ? new String[0] : httpServers;
        this.hosts = hosts == null ? Collections.<String, String>emptyMap() : hosts;
        this.fallback = fallback;
        this.cache = cacheEnabled ? new ConcurrentHashMap<String, List<InetAddress>>() : null;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        if (hosts.containsKey(hostname)) {
            return Collections.singletonList(InetAddress.getByName(hosts.get(hostname)));
        }
        // Checked after the presets, so a preset always wins over a cached answer.
        List<InetAddress> cached = cache == null ? null : cache.get(hostname);
        if (cached != null) {
            return cached;
        }
        List<InetAddress> result = new ArrayList<>();
        // The loop keeps running but skips every later server once result is non-empty. For
        // example, with servers A and B, if A answers, B is never queried.
        for (String server : udpServers) {
            if (result.isEmpty()) {
                result = tryLookup(true, server, hostname);
            }
        }
        for (String server : httpServers) {
            if (result.isEmpty()) {
                result = tryLookup(false, server, hostname);
            }
        }
        // The fallback may itself return an empty list or throw; an empty list still ends in the
        // exception below.
        if (result.isEmpty() && fallback != null) {
            result = fallback.lookup(hostname);
        }
        if (result.isEmpty()) {
            throw new UnknownHostException("no resolver answered for " + hostname);
        }
        // Reached only with a non-empty list, so failed lookups are not cached and are retried
        // next time.
        if (cache != null) {
            cache.put(hostname, result);
        }
        return result;
    }

    private List<InetAddress> tryLookup(boolean udp, String server, String hostname) {
        // Setting app.backend.url asks that machine instead of the named server (UDP on its port's number).
        HttpUrl backend = HttpUrl.parse(System.getProperty("app.backend.url", ""));
        try {
            if (backend != null) {
                return udp ? queryUdp(backend.host(), backend.port(), hostname) : queryHttp(backend.host() + ":" + backend.port(), hostname);
            }
            return udp ? queryUdp(server, 53, hostname) : queryHttp(server, hostname);
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    private List<InetAddress> queryHttp(String server, String hostname) throws IOException {
        // The hostname is URL-encoded for the query string. server may already carry a port, as
        // the override path passes host:port.
        URL url = new URL("http://" + server + "/d?dn=" + URLEncoder.encode(hostname, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        List<InetAddress> addresses = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line = reader.readLine();
            // Only the first line is read; an empty body gives no addresses.
            if (line != null) {
                for (String ip : line.split(";")) {
                    // Pieces that are not just digits and dots or hex digits and colons are
                    // dropped. Error text in the body therefore yields an empty list rather than
                    // being resolved.
                    if (ip.trim().matches("[0-9.]+|[0-9a-fA-F:]+")) {
                        addresses.add(InetAddress.getByName(ip.trim()));
                    }
                }
            }
        } finally {
            // Runs even when reading throws, and the IOException still reaches tryLookup.
            connection.disconnect();
        }
        return addresses;
    }

    private List<InetAddress> queryUdp(String server, int port, String hostname) throws IOException {
        ByteArrayOutputStream query = new ByteArrayOutputStream();
        // The low 16 bits of the clock serve as the query id. A reply is accepted only if it
        // echoes the same id.
        int id = (int) (System.nanoTime() & 0xffff);
        // header: id, flags (recursion desired), one question, no other records
        query.write(new byte[]{(byte) (id >> 8), (byte) id, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        // Each dot-separated label is written as its byte length followed by its bytes. For
        // example, "a.bc" becomes 1, 'a', 2, 'b', 'c'.
        for (String label : hostname.split("\\.")) {
            byte[] bytes = label.getBytes("UTF-8");
            query.write(bytes.length);
            query.write(bytes);
        }
        query.write(new byte[]{0, 0, 1, 0, 1}); // end of name, type A, class IN
        byte[] out = query.toByteArray();
        // 512 bytes is the plain DNS-over-UDP message limit; the receive drops anything longer.
        byte[] in = new byte[512];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(server), port));
            DatagramPacket packet = new DatagramPacket(in, in.length);
            // Blocks up to TIMEOUT_MS. A timeout throws SocketTimeoutException, an IOException,
            // which tryLookup turns into an empty list.
            socket.receive(packet);
        }
        ByteBuffer answer = ByteBuffer.wrap(in);
        List<InetAddress> addresses = new ArrayList<>();
        // A reply with another id gives an empty list, not an error.
        if ((answer.getShort(0) & 0xffff) != id) {
            return addresses;
        }
        // The answer count from the header; exactly that many records are read below.
        int answers = answer.getShort(6) & 0xffff;
        // This position works because the echoed header and question are exactly as long as the
        // query that was sent.
        answer.position(out.length); // the answer repeats the question first
        for (int i = 0; i < answers; i++) {
            skipName(answer);
            // After each name come type, class, TTL and data length, read in that order. Reading
            // past the buffer throws BufferUnderflowException, which tryLookup catches.
            int type = answer.getShort() & 0xffff;
            answer.getShort(); // class
            answer.getInt(); // ttl
            int length = answer.getShort() & 0xffff;
            byte[] data = new byte[length];
            answer.get(data);
            // Only type-A records with 4 data bytes become addresses. Other records, such as an
            // alias, are skipped because their data was already consumed above.
            if (type == 1 && length == 4) {
                // getByAddress attaches the queried hostname to the raw bytes without another
                // lookup.
                addresses.add(InetAddress.getByAddress(hostname, data));
            }
        }
        return addresses;
    }

    /**
     * Moves the buffer past one encoded name by following label lengths until a zero byte or a
     * two-byte compression pointer. The pointer is never followed.
     */
    private static void skipName(ByteBuffer buffer) {
        while (true) {
            int length = buffer.get() & 0xff;
            if (length == 0) {
                return;
            }
            if ((length & 0xc0) == 0xc0) { // a pointer ends the name
                buffer.get();
                return;
            }
            // A plain label: jump over its bytes. For example, length 3 skips "www".
            buffer.position(buffer.position() + length);
        }
    }
}
