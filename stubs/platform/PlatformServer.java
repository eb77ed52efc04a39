/*
 * Stand-in for the game platform's server (pay.*, lg.*, bi.*, passport.* ...; not rebuilt): one
 * HTTP server on loopback that speaks the SDK's protocol. HostConfig's setting
 * (-Dtelvovex.server=<url()>) sends every host the SDK names here, as "/<host>/<path>".
 * A request is a KSBodyEntity envelope whose contentBody is the signed entity, encrypted with the
 * app key and the user's access token; a reply is a KSResponseResult whose contentBody is the
 * JSON list of the answer, encrypted when the request was, signed with the MD5 of the list's text. Each answer is
 * computed from the request and what was sent before; the apps and their settings are given by
 * the caller (registerApp, setProConfig, addAccount, setNotice); accounts are also registered
 * through the account service (AccountDesk), which keeps the last code "sent" to each phone.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSResponseResult;
import com.nox.client.entity.KSUserEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvovex.sdk.common.encrypt.CipherProvider;
import com.telvovex.sdk.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {

    /** One endpoint: the reply body to a call. */
    public interface Endpoint {
        String answer(Call call) throws Exception;
    }

    /** Errors the server answers with. */
    public static final int ERR_UNKNOWN_APP = 1001;
    public static final int ERR_SIGN = 1002;
    public static final int ERR_NO_CONFIG = 1003;

    final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> appKeys = new HashMap<>();
    private final Map<String, KSAppProEntity> proConfigs = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    /** The key pair whose public half a session gets; the private half reads passwords. */
    final KeyPair keys;
    /** The players' accounts, by uid, and the live access tokens with the uid each was issued to. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    public final UpgradeDesk upgrades;
    /** The user centre's records (messages, unread counts, share content, download QR). */
    public final CentreDesk centre;
    /** The pay service: the players' wallets, orders and recharges, and billing (PayDesk). */
    public final PayDesk pay;
    /** The last code sent to each phone, the launch notice of each app, the round of request tokens. */
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, KSAppActiveLaunchEntity> notices = new HashMap<>();
    private int tokenRound;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        route("/pay.example/ws/app/pro/", this::proConfig);
        route("/pay.payhost.example/ws/log/point", this::store);
        route("/lg.gamehost.example/log/v2_0/sdkLog", this::store);
        route("/pay.sdkhost.example/ws/account/requestToken", this::requestToken);
        new AccountDesk(this);
        upgrades = new UpgradeDesk(this);
        centre = new CentreDesk(this);
        pay = new PayDesk(this);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public PlatformServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give HostConfig's setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Endpoint for every path that starts with the prefix (the longest prefix wins). */
    public final void route(String pathPrefix, Endpoint endpoint) {
        endpoints.put(pathPrefix, endpoint);
    }

    public synchronized void registerApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    public synchronized void setProConfig(String appId, KSAppProEntity config) {
        proConfigs.put(appId, config);
    }

    /** A player's account on the platform. */
    public static final class Account {
        public final String uid;
        public String userName;
        public String password;
        public String telephone;
        /** Set by a test: a login answers 100501 (the account's info is to be completed). */
        public boolean infoMissing;
        /** Set by a test: the user check and the heartbeat answer 10012 with this text. */
        public String antiIndulgence;
        /** The heartbeats (online time) reported for the account. */
        public int heartbeats;

        Account(String uid) {
            this.uid = uid;
        }
    }

    /** An account that a run gives the platform; its uid is the next free number. */
    public synchronized Account addAccount(String userName, String password) {
        Account account = new Account(String.valueOf(10001 + accounts.size()));
        account.userName = userName;
        account.password = password;
        accounts.put(account.uid, account);
        return account;
    }

    /** The account whose user name or bound phone is the name, else null. */
    synchronized Account account(String name) {
        for (Account account : accounts.values()) {
            if (name != null && (name.equals(account.userName) || name.equals(account.telephone))) {
                return account;
            }
        }
        return null;
    }

    /** A new access token for the account. */
    synchronized String signIn(Account account) {
        String token = FileUtils.getStringMd5(account.uid + "|" + System.nanoTime() + "|" + sessions.size());
        sessions.put(token, account.uid);
        return token;
    }

    /** Every live access token ends, as when they time out: the next call gets 1009. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Every request token ends, as when they time out: the next call with one gets 100203. */
    public synchronized void expireRequestTokens() {
        tokenRound++;
    }

    /** The last code the account service sent to the phone, else null (no SMS is sent). */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The notice the launch of the app answers with (null: none). */
    public synchronized void setNotice(String appId, KSAppActiveLaunchEntity notice) {
        notices.put(appId, notice);
    }

    synchronized KSAppActiveLaunchEntity notice(String appId) {
        return notices.get(appId);
    }

    /** The account whose live access token the call carries, else null. */
    synchronized Account user(Call call) {
        return signedIn(call.envelope == null ? null : call.accessToken());
    }

    /** The account the access token was issued to while it lives, else null. */
    synchronized Account signedIn(String token) {
        return token == null ? null : accounts.get(sessions.get(token));
    }

    /** The bodies received at the path, oldest first. */
    public synchronized List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<String>()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String prefix = null;
        for (String p : endpoints.keySet()) {
            if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
                prefix = p;
            }
        }
        int status = 200;
        String answer;
        if (prefix == null) {
            status = 404;
            answer = "";
        } else {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(body.toString("UTF-8"));
            try {
                answer = endpoints.get(prefix).answer(new Call(path, body.toString("UTF-8")));
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request: its path, its body, and the envelope's parts when it is one. */
    public final class Call {
        public final String path;
        public final String body;
        public final KSBodyEntity envelope;
        public final String appKey;
        /**
         * Whether the reply is encrypted: as the request's entity came, unless the endpoint says
         * otherwise (a request without an entity can expect either).
         */
        boolean encrypted;

        Call(String path, String body) {
            this.path = path;
            this.body = body;
            KSBodyEntity parsed = null;
            try {
                parsed = JSON.parseObject(body, KSBodyEntity.class);
            } catch (Exception e) {
                // a raw body, such as a log line
            }
            this.envelope = parsed;
            KSAppEntity app = parsed == null ? null : parsed.getApp();
            this.appKey = app == null ? null : appKeys.get(app.getAppId());
            String content = parsed == null ? null : parsed.getContentBody();
            this.encrypted = content != null && !content.startsWith("{");
        }

        public String accessToken() {
            return envelope.getUser() == null ? null : envelope.getUser().getAccessToken();
        }

        /** The signed entity of the envelope, or null when its sign does not match. */
        public <T extends KSBaseEntity> T entity(Class<T> type) throws Exception {
            String content = envelope.getContentBody();
            if (encrypted) {
                content = CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT).decrypt(content, appKey, accessToken());
            }
            T entity = JSON.parseObject(content, type);
            String sign = entity.getSign();
            entity.setSign(null);
            boolean signed = sign != null && sign.equals(FileUtils.getStringHash(entity.toString()).substring(8, 24));
            entity.setSign(sign);
            return signed ? entity : null;
        }

        /** A reply with an error number and message, and no content. */
        public String error(int errNum, String message) {
            KSResponseResult result = new KSResponseResult();
            result.setErrNum(errNum);
            result.setMessage(message);
            return JSON.toJSONString(result);
        }

        /** A reply with the list, signed, and encrypted for the caller when the request was. */
        public String reply(List<? extends KSBaseEntity> list) throws Exception {
            KSResponseResult result = new KSResponseResult();
            result.setErrNum(0);
            result.setMessage("success");
            String content = JSON.toJSONString(list);
            result.setContentBody(encrypted ? CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT)
                    .encrypt(content, appKey, accessToken()) : content);
            result.setSign(FileUtils.getStringMd5(list.toString()));
            result.setTotalRecords(list instanceof Page ? ((Page<?>) list).total : list.size());
            result.setTotalPage(1);
            return JSON.toJSONString(result);
        }
    }

    /** A page of a longer list: its total records are the list's length. */
    public static final class Page<T> extends ArrayList<T> {
        final int total;

        public Page(List<T> all, int from, int size) {
            super(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
            total = all.size();
        }
    }

    /** A log line: a point log names its app, an SDK log has it in "channel-appId-version". */
    private String store(Call call) throws Exception {
        JSONObject log = JSON.parseObject(call.body);
        String[] file = String.valueOf(log.getString("tfile")).split("-");
        String appId = log.containsKey("appId") ? log.getString("appId") : file[Math.max(0, file.length - 2)];
        if (!appKeys.containsKey(appId)) {
            return call.error(ERR_UNKNOWN_APP, "unknown app");
        }
        return call.reply(new ArrayList<KSBaseEntity>());
    }

    /** The session before a login: a request token of the app and device, and the public key. */
    private String requestToken(Call call) throws Exception {
        if (call.appKey == null) {
            return call.error(ERR_UNKNOWN_APP, "unknown app");
        }
        if (call.entity(KSUserEntity.class) == null) {
            return call.error(ERR_SIGN, "sign error");
        }
        KSUserEntity session = new KSUserEntity();
        session.setRequestToken(requestToken(call.envelope.getApp().getAppId(), call.envelope.getDevice().getMac()));
        session.setRequestTokenExpires(String.valueOf(System.currentTimeMillis() / 1000 + 7200));
        session.setPublicKey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return call.reply(Collections.singletonList(session));
    }

    /** The request token that an app on a device (its mac) is given. */
    synchronized String requestToken(String appId, String mac) {
        return FileUtils.getStringMd5(appId + "|" + mac + "|" + tokenRound);
    }

    synchronized boolean isApp(String appId) {
        return appKeys.containsKey(appId);
    }

    private String proConfig(Call call) throws Exception {
        if (call.appKey == null) {
            return call.error(ERR_UNKNOWN_APP, "unknown app");
        }
        KSAppEntity app = call.entity(KSAppEntity.class);
        if (app == null) {
            return call.error(ERR_SIGN, "sign error");
        }
        KSAppProEntity config = proConfigs.get(app.getAppId());
        if (config == null) {
            return call.error(ERR_NO_CONFIG, "no pro config");
        }
        KSResponseResult result = new KSResponseResult();
        result.setErrNum(0);
        result.setMessage("success");
        result.setContentBody(JSON.toJSONString(config));
        return JSON.toJSONString(result);
    }
}
