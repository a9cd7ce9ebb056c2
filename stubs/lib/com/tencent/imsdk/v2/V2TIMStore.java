// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service can't be reached, so this class plays it,
// in memory for the process: the accounts' profiles, the one-to-one messages, who read what, and the
// session of this device. It is seeded from the backend stand-in's seed (stubs/backend/seed.json: its
// "im" object and its members), so a fresh start holds the conversations the seed's customers began.
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class V2TIMStore {

    /** The seed the backend stand-in reads too (relative to the working directory, as there). */
    static final String SEED = "stubs/backend/seed.json";

    /** The IM service's codes for a refused sig: expired, and not valid (wrong key, other user). */
    static final int ERR_USER_SIG_EXPIRED = 70001;
    static final int ERR_USER_SIG_INVALID = 70003;
    /** The service's code for a group the user is not a member of. */
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static V2TIMStore instance;

    /** The key the backend signs user sigs with (the SDK app's secret key, shared with the service). */
    private final String secretKey;
    private final Map<String, String> nicknames = new HashMap<>();
    private final Map<String, String> faceUrls = new HashMap<>();
    private final List<V2TIMMessage> messages = new ArrayList<>();
    /** user -> peer -> the seq of the last message from peer that user has read. */
    private final Map<String, Map<String, Long>> readSeq = new HashMap<>();
    private final List<V2TIMConversationListener> conversationListeners = new ArrayList<>();
    private long nextSeq = 1;

    int loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
    String loginUser = "";

    static synchronized V2TIMStore get() {
        if (instance == null) instance = new V2TIMStore(new File(SEED));
        return instance;
    }

    private V2TIMStore(File seed) {
        JsonObject root;
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            root = new JsonObject();
        }
        JsonObject im = root.has("im") ? root.getAsJsonObject("im") : new JsonObject();
        secretKey = im.has("secret_key") ? im.get("secret_key").getAsString() : "";
        if (root.has("members")) {
            for (JsonElement e : root.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("accid") || m.get("accid").isJsonNull()) continue;
                String id = m.get("accid").getAsString();
                nicknames.put(id, text(m, "nickname"));
                faceUrls.put(id, text(m, "avatar"));
            }
        }
        // the platform's channels are accounts of the service too, named by their title
        if (im.has("channels")) {
            for (JsonElement e : im.getAsJsonArray("channels")) nicknames.put(text(e.getAsJsonObject(), "id"), text(e.getAsJsonObject(), "title"));
        }
        JsonArray seeded = im.has("messages") ? im.getAsJsonArray("messages") : new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : seeded) {
            JsonObject m = e.getAsJsonObject();
            long time;
            try {
                time = format.parse(m.get("time").getAsString()).getTime() / 1000;
            } catch (Exception ex) {
                time = System.currentTimeMillis() / 1000;
            }
            V2TIMMessage message = new V2TIMMessage(new V2TIMTextElem(m.get("text").getAsString()));
            store(message, m.get("from").getAsString(), m.get("to").getAsString(), time);
        }
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * Checks a user sig as the service does: base64 of {"TLS.identifier", "TLS.time", "TLS.expire",
     * "TLS.sig"}, where TLS.sig is the base64 HMAC-SHA256 under the secret key of
     * "TLS.identifier:<id>\nTLS.time:<time>\nTLS.expire:<expire>\n". Answers 0 or the error code.
     */
    int checkSig(String userID, String userSig) {
        try {
            JsonObject sig = JsonParser.parseString(new String(Base64.getDecoder().decode(userSig), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String id = sig.get("TLS.identifier").getAsString();
            long time = sig.get("TLS.time").getAsLong();
            long expire = sig.get("TLS.expire").getAsLong();
            String content = "TLS.identifier:" + id + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            if (secretKey.isEmpty() || !id.equals(userID) || !expected.equals(sig.get("TLS.sig").getAsString())) {
                return ERR_USER_SIG_INVALID;
            }
            return time + expire < System.currentTimeMillis() / 1000 ? ERR_USER_SIG_EXPIRED : 0;
        } catch (Exception e) {
            return ERR_USER_SIG_INVALID;
        }
    }

    void setProfile(String userID, V2TIMUserFullInfo info) {
        if (info.getNickName() != null) nicknames.put(userID, info.getNickName());
        if (info.getFaceUrl() != null) faceUrls.put(userID, info.getFaceUrl());
    }

    /** Keeps a message from sender to receiver, stamped now if time is 0; tells the listeners. */
    V2TIMMessage store(V2TIMMessage message, String sender, String receiver, long time) {
        message.seq = nextSeq++;
        message.sender = sender;
        message.receiver = receiver;
        message.timestamp = time == 0 ? System.currentTimeMillis() / 1000 : time;
        message.nickName = nicknames.get(sender);
        message.faceUrl = faceUrls.get(sender);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        messages.add(message);
        changed(sender, receiver);
        changed(receiver, sender);
        return message;
    }

    /** The messages between the logged-in user and a peer, oldest first. */
    List<V2TIMMessage> history(String peer) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            if (between(m, loginUser, peer)) out.add(m);
        }
        return out;
    }

    /** The logged-in user's conversations, the latest message first. */
    List<V2TIMConversation> conversations() {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        for (V2TIMMessage m : messages) {
            if (m.sender.equals(loginUser)) last.put(m.receiver, m);
            else if (m.receiver.equals(loginUser)) last.put(m.sender, m);
        }
        List<V2TIMConversation> out = new ArrayList<>();
        for (String peer : last.keySet()) out.add(conversation(peer));
        Collections.sort(out, (a, b) -> Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
        return out;
    }

    /** Marks what the peer sent to the logged-in user as read. */
    void markRead(String peer) {
        readSeq.computeIfAbsent(loginUser, k -> new HashMap<>()).put(peer, nextSeq - 1);
        changed(loginUser, peer);
    }

    void addConversationListener(V2TIMConversationListener listener) {
        if (!conversationListeners.contains(listener)) conversationListeners.add(listener);
    }

    private V2TIMConversation conversation(String peer) {
        V2TIMMessage last = null;
        int unread = 0;
        Map<String, Long> read = readSeq.get(loginUser);
        long readUpTo = read == null || !read.containsKey(peer) ? 0 : read.get(peer);
        for (V2TIMMessage m : messages) {
            if (!between(m, loginUser, peer)) continue;
            last = m;
            if (m.sender.equals(peer) && m.seq > readUpTo) unread++;
        }
        String name = nicknames.get(peer);
        return new V2TIMConversation(V2TIMConversation.V2TIM_C2C, peer, null,
                name == null || name.isEmpty() ? peer : name, faceUrls.get(peer), unread,
                last);
    }

    private static boolean between(V2TIMMessage m, String a, String b) {
        return (m.sender.equals(a) && m.receiver.equals(b)) || (m.sender.equals(b) && m.receiver.equals(a));
    }

    /** The logged-in user's conversation with peer changed: the listeners hear of it on the main thread. */
    private void changed(String user, String peer) {
        if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED || !user.equals(loginUser)) return;
        final List<V2TIMConversation> list = Collections.singletonList(conversation(peer));
        for (final V2TIMConversationListener listener : new ArrayList<>(conversationListeners)) {
            V2TIMManager.post(() -> listener.onConversationChanged(list));
        }
    }
}
