package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the customer-service (IM) backend's state: shops with their agents and questions,
 * agent sessions, scores and each user's recent conversations. The backend stand-in's chat HTTP
 * API (connector/get, question/list, user/route, user/setScore, recent/list, recent/delete) reads
 * and changes it; the chat socket server stand-in reuses the same object (addMessage, markRead,
 * route) so both see one state.
 *
 * The chat server's address handed out by connector/get comes from setAddress, else from the
 * system properties stubs.chat.host (default 127.0.0.1) and stubs.chat.port (default 9401).
 */
public class ChatState {

    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    /** uid -> (shopId -> {count, msg, time}) in most-recent-first order of insertion. */
    private final Map<String, LinkedHashMap<String, JSONObject>> recent = new HashMap<>();
    /** sessionId -> {sessionId, uid, shopId, waiter, score}. */
    private final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    private int nextSession = 1;
    private String host = System.getProperty("stubs.chat.host", "127.0.0.1");
    private int port = Integer.getInteger("stubs.chat.port", 9401);

    /**
     * shops: [{shopId, cnName, shopHeaderImageUrl, useRobot, waiters:[uid], questions:[{id, question}]}];
     * recents: [{uid, shopId, count, time, chat_msg:{msg_format, content, property, session_id, url}}].
     */
    public ChatState(JSONArray shops, JSONArray recents) {
        for (int i = 0; shops != null && i < shops.size(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            this.shops.put(shop.getString("shopId"), shop);
        }
        for (int i = 0; recents != null && i < recents.size(); i++) {
            JSONObject r = recents.getJSONObject(i);
            JSONObject entry = entry(r.getString("uid"), r.getString("shopId"));
            entry.put("count", r.getIntValue("count"));
            entry.put("time", r.getLongValue("time"));
            entry.put("chat_msg", r.getJSONObject("chat_msg"));
        }
    }

    public synchronized void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public synchronized String getHost() {
        return host;
    }

    public synchronized int getPort() {
        return port;
    }

    public synchronized JSONObject shop(String shopId) {
        return shops.get(shopId);
    }

    /** The shop whose agents include waiter, or null. */
    public synchronized String shopOfWaiter(String waiter) {
        for (JSONObject shop : shops.values()) {
            if (shop.getJSONArray("waiters") != null && shop.getJSONArray("waiters").contains(waiter)) {
                return shop.getString("shopId");
            }
        }
        return null;
    }

    public synchronized boolean hasSession(String uid, String shopId) {
        return findSession(uid, shopId) != null;
    }

    /**
     * Returns the user's session with the shop: the one named by sessionId when it belongs to
     * them, else their open one, else a new one with the shop's least busy agent. Null for an
     * unknown shop or a shop without agents.
     */
    public synchronized JSONObject route(String uid, String shopId, String sessionId) {
        JSONObject shop = shops.get(shopId);
        if (shop == null || shop.getJSONArray("waiters") == null || shop.getJSONArray("waiters").isEmpty()) {
            return null;
        }
        JSONObject s = sessionId == null ? null : sessions.get(sessionId);
        if (s != null && uid.equals(s.getString("uid")) && shopId.equals(s.getString("shopId"))) {
            return s;
        }
        s = findSession(uid, shopId);
        if (s != null) {
            return s;
        }
        String waiter = null;
        int least = Integer.MAX_VALUE;
        for (Object w : shop.getJSONArray("waiters")) {
            int load = 0;
            for (JSONObject other : sessions.values()) {
                if (w.equals(other.getString("waiter"))) {
                    load++;
                }
            }
            if (load < least) {
                least = load;
                waiter = String.valueOf(w);
            }
        }
        s = new JSONObject(true);
        s.put("sessionId", "s" + nextSession++);
        s.put("uid", uid);
        s.put("shopId", shopId);
        s.put("waiter", waiter);
        sessions.put(s.getString("sessionId"), s);
        return s;
    }

    public synchronized JSONObject session(String sessionId) {
        return sessions.get(sessionId);
    }

    /** Records a satisfaction score for a known session; false when the session is unknown. */
    public synchronized boolean setScore(String sessionId, int score) {
        JSONObject s = sessions.get(sessionId);
        if (s == null) {
            return false;
        }
        s.put("score", score);
        return true;
    }

    /**
     * Puts a message into the user's recent conversation with the shop (moving it to the front);
     * a message from the shop side raises the unread count.
     */
    public synchronized void addMessage(String uid, String shopId, JSONObject chatMsg, boolean fromShop, long time) {
        JSONObject e = recent.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(shopId);
        if (e == null) {
            e = new JSONObject(true);
        }
        e.put("count", e.getIntValue("count") + (fromShop ? 1 : 0));
        e.put("time", time);
        e.put("chat_msg", chatMsg);
        LinkedHashMap<String, JSONObject> reordered = new LinkedHashMap<>();
        reordered.put(shopId, e);
        reordered.putAll(recent.get(uid));
        recent.put(uid, reordered);
    }

    public synchronized void markRead(String uid, String shopId) {
        JSONObject e = recent.containsKey(uid) ? recent.get(uid).get(shopId) : null;
        if (e != null) {
            e.put("count", 0);
        }
    }

    /** The user's recent conversations, newest first: [{shopId, count, time, chat_msg}]. */
    public synchronized List<JSONObject> recent(String uid) {
        List<JSONObject> list = new ArrayList<>();
        if (recent.containsKey(uid)) {
            for (Map.Entry<String, JSONObject> e : recent.get(uid).entrySet()) {
                JSONObject item = (JSONObject) e.getValue().clone();
                item.put("shopId", e.getKey());
                list.add(item);
            }
        }
        return list;
    }

    public synchronized int unread(String uid) {
        int sum = 0;
        for (JSONObject e : recent(uid)) {
            sum += e.getIntValue("count");
        }
        return sum;
    }

    /** Removes the conversation; false when the user had none with that shop. */
    public synchronized boolean deleteRecent(String uid, String shopId) {
        return recent.containsKey(uid) && recent.get(uid).remove(shopId) != null;
    }

    private JSONObject entry(String uid, String shopId) {
        return recent.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(shopId, k -> new JSONObject(true));
    }

    private JSONObject findSession(String uid, String shopId) {
        for (JSONObject s : sessions.values()) {
            if (uid.equals(s.getString("uid")) && shopId.equals(s.getString("shopId"))) {
                return s;
            }
        }
        return null;
    }
}
