/*
 * Part of the stand-in for the game platform's server (see PlatformServer): the account service,
 * pay.sdkhost.example/ws/account/..., the heartbeat and the launch of pay.sdk-vendor.example/ws/,
 * and the verify URLs of a channel's user plugin there (channel/preVerify, channel/tokenVerify),
 * answering from the server's accounts, sessions, the codes it "sent" and the notices it was given.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSUserCheckEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.utils.FileUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

final class AccountDesk {

    private static final String PATH = "/pay.sdkhost.example/ws/account/";
    private static final String VENDOR = "/pay.sdk-vendor.example/ws/";
    /**
     * The errors the SDK maps or handles: an unknown request token (a login maps it to 1113 and
     * starts again, another call logs in again and is retried), a wrong password (1115), an
     * unknown account (1117), an expired access token (renewed, and the call retried),
     * a taken account (100907: register turns to login), info to complete (100501), a phone
     * registered or not (1490, 1491), the anti-indulgence text (10012); a wrong code and a phone
     * the platform does not serve are shown with their message.
     */
    static final int ERR_REQUEST_TOKEN = 100203;
    static final int ERR_PASSWORD = 100301;
    static final int ERR_NO_ACCOUNT = 100906;
    static final int ERR_ACCESS_TOKEN = 1009;
    static final int ERR_ACCOUNT_TAKEN = 100907;
    static final int ERR_INFO_MISSING = 100501;
    static final int PHONE_REGISTERED = 1490;
    static final int PHONE_FREE = 1491;
    static final int ERR_CODE = 100402;
    static final int ERR_PHONE = 100401;
    static final int ANTI_INDULGENCE = 10012;

    private final PlatformServer server;
    private final SecureRandom random = new SecureRandom();

    AccountDesk(PlatformServer server) {
        this.server = server;
        server.route(PATH + "login", this::login);
        PlatformServer.Endpoint self = call -> signedIn(call, (account, in) -> reply(call, view(account)));
        server.route(PATH + "profile", self);
        server.route(PATH + "session", call -> {
            call.encrypted = true;
            return self.answer(call);
        });
        server.route(PATH + "userInfo", self);
        server.route(PATH + "userName", call -> signedIn(call, (account, in) -> {
            if (server.account(in.getUserName()) != null) {
                return call.error(ERR_ACCOUNT_TAKEN, "账号已存在");
            }
            account.userName = in.getUserName();
            return reply(call, view(account));
        }));
        server.route(PATH + "checkPhone", call -> session(call, in -> server.account(in.getTelephone()) != null
                ? call.error(PHONE_REGISTERED, "手机号已注册") : call.error(PHONE_FREE, "手机号未注册")));
        server.route(PATH + "phoneCode", call -> session(call, in -> sendCode(call, in.getTelephone())));
        server.route(PATH + "bindTel/code", call -> signedIn(call, (account, in) -> server.account(in.getTelephone()) != null
                ? call.error(PHONE_REGISTERED, "手机号已绑定其他账号") : sendCode(call, in.getTelephone())));
        server.route(PATH + "register", call -> session(call, in -> {
            String refusal = refusal(call, in);
            if (refusal != null) {
                return refusal;
            }
            PlatformServer.Account account = server.addAccount(in.getTelephone(), in.getPassword());
            account.telephone = in.getTelephone();
            return reply(call, view(account));
        }));
        server.route(PATH + "registerByName", call -> session(call, in -> {
            if (server.account(in.getUserName()) != null) {
                return call.error(ERR_ACCOUNT_TAKEN, "账号已存在");
            }
            return reply(call, view(server.addAccount(in.getUserName(), in.getPassword())));
        }));
        server.route(PATH + "guest", call -> session(call, in -> {
            String password = String.format("%08d", random.nextInt(100000000));
            PlatformServer.Account account = server.addAccount(null, password);
            account.userName = "nox" + account.uid;
            KSUserEntity guest = view(account);
            guest.setPassword(password);
            return reply(call, guest);
        }));
        server.route(PATH + "password/find", call -> session(call, in -> {
            PlatformServer.Account account = server.account(in.getTelephone());
            if (account == null) {
                return call.error(ERR_NO_ACCOUNT, "手机号未注册");
            }
            if (!takeCode(in)) {
                return call.error(ERR_CODE, "验证码错误");
            }
            account.password = in.getPassword();
            return reply(call, view(account));
        }));
        server.route(PATH + "password/edit", call -> signedIn(call, (account, in) -> {
            if (!account.password.equals(in.getOldPassword())) {
                return call.error(ERR_PASSWORD, "原密码错误");
            }
            account.password = in.getPassword();
            return reply(call, view(account));
        }));
        server.route(PATH + "bindTel", call -> signedIn(call, (account, in) -> {
            if (server.account(in.getTelephone()) != null) {
                return call.error(PHONE_REGISTERED, "手机号已绑定其他账号");
            }
            if (!takeCode(in)) {
                return call.error(ERR_CODE, "验证码错误");
            }
            account.telephone = in.getTelephone();
            // The bind answer names the account by its phone now.
            KSUserEntity bound = view(account);
            bound.setUserName(account.telephone);
            bound.setStatus("is_binded:true");
            return reply(call, bound);
        }));
        server.route(VENDOR + "heartbeat/loginTime", call -> checked(call, account -> {
            account.heartbeats++;
            return play(call, account);
        }));
        server.route(VENDOR + "heartbeat/initLogin", call -> checked(call, account -> play(call, account)));
        server.route(VENDOR + "channel/preVerify", call -> {
            // A channel's user, checked before the SDK's login: its sub-account on the platform.
            KSUserEntity in = JSON.parseObject(call.body, KSUserEntity.class);
            PlatformServer.Account account = server.account(in.getUserName());
            if (account == null || !account.password.equals(in.getPassword())) {
                throw new IllegalArgumentException("unknown channel user");
            }
            KSUserEntity verified = new KSUserEntity();
            verified.setSubUuid("sub" + account.uid);
            verified.setSubToken(FileUtils.getStringMd5(account.uid + "|" + System.nanoTime()));
            return JSON.toJSONString(verified);
        });
        server.route(VENDOR + "channel/tokenVerify", call -> {
            // The SDK's login of a channel's user, checked after it: the account its live token is of.
            KSUserEntity in = JSON.parseObject(call.body, KSUserEntity.class);
            PlatformServer.Account account = server.signedIn(in.getAccessToken());
            if (account == null || !account.uid.equals(in.getUid())) {
                throw new IllegalArgumentException("access token invalid");
            }
            KSUserEntity verified = view(account);
            verified.setAccessToken(in.getAccessToken());
            verified.setSubUuid(in.getSubUuid());
            return JSON.toJSONString(verified);
        });
        server.route(VENDOR + "active/launch", this::launch);
        server.route(VENDOR + "active/login/launch/info", this::launch);
    }

    /** What an endpoint answers a call with a valid session and its signed entity. */
    private interface SessionEndpoint {
        String answer(KSUserEntity in) throws Exception;
    }

    /** What an endpoint answers a call of a signed-in account and its signed entity. */
    private interface AccountEndpoint {
        String answer(PlatformServer.Account account, KSUserEntity in) throws Exception;
    }

    /** What an endpoint answers a heartbeat or a user check of a signed-in account. */
    private interface CheckEndpoint {
        String answer(PlatformServer.Account account) throws Exception;
    }

    /** The account's own view of itself: uid, names and phone. */
    private static KSUserEntity view(PlatformServer.Account account) {
        KSUserEntity user = new KSUserEntity();
        user.setUid(account.uid);
        user.setUserName(account.userName);
        user.setLoginName(account.userName);
        user.setTelephone(account.telephone);
        return user;
    }

    private static String reply(PlatformServer.Call call, KSUserEntity user) throws Exception {
        return call.reply(Collections.singletonList(user));
    }

    /**
     * Answers a call of a known app, with a request token of this round and a signed entity (an
     * empty one when the call has none); else the error of the first that fails.
     */
    private String session(PlatformServer.Call call, SessionEndpoint endpoint) throws Exception {
        if (call.appKey == null) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        KSUserEntity session = call.envelope.getUser();
        String token = server.requestToken(call.envelope.getApp().getAppId(), call.envelope.getDevice().getMac());
        if (session == null || !token.equals(session.getRequestToken())) {
            return call.error(ERR_REQUEST_TOKEN, "request token invalid");
        }
        KSUserEntity in = call.envelope.getContentBody() == null ? new KSUserEntity() : call.entity(KSUserEntity.class);
        return in == null ? call.error(PlatformServer.ERR_SIGN, "sign error") : endpoint.answer(in);
    }

    /** As session, for a call whose access token is live: the account signed in answers. */
    private String signedIn(PlatformServer.Call call, AccountEndpoint endpoint) throws Exception {
        return session(call, in -> {
            PlatformServer.Account account = server.user(call);
            return account == null ? call.error(ERR_ACCESS_TOKEN, "access token invalid") : endpoint.answer(account, in);
        });
    }

    /** A heartbeat or a user check: the JSON of the uid, its access token and the app. */
    private String checked(PlatformServer.Call call, CheckEndpoint endpoint) throws Exception {
        KSUserCheckEntity check = JSON.parseObject(call.body, KSUserCheckEntity.class);
        if (!server.isApp(check.getAppId())) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        PlatformServer.Account account = server.signedIn(check.getAccessToken());
        return account == null || !account.uid.equals(check.getUid())
                ? call.error(ERR_ACCESS_TOKEN, "access token invalid") : endpoint.answer(account);
    }

    /** Whether the account may play on: the anti-indulgence text it was given, else success. */
    private String play(PlatformServer.Call call, PlatformServer.Account account) {
        return account.antiIndulgence != null ? call.error(ANTI_INDULGENCE, account.antiIndulgence) : call.error(0, "success");
    }

    /** A new code for the phone, kept as its last one; the platform serves mobile numbers 13x-19x. */
    private String sendCode(PlatformServer.Call call, String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return call.error(ERR_PHONE, "该手机号无法接收验证码");
        }
        server.codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return call.error(0, "success");
    }

    /** Whether the code is the last one sent to the phone; a right code is used up. */
    private boolean takeCode(KSUserEntity in) {
        String code = server.codes.get(in.getTelephone());
        return code != null && code.equals(in.getDynamicCode()) && server.codes.remove(in.getTelephone()) != null;
    }

    /** Why a phone registration is refused (the phone taken, a wrong code), else null. */
    private String refusal(PlatformServer.Call call, KSUserEntity in) {
        if (server.account(in.getTelephone()) != null) {
            return call.error(ERR_ACCOUNT_TAKEN, "手机号已注册");
        }
        return takeCode(in) ? null : call.error(ERR_CODE, "验证码错误");
    }

    /** The launch of a known app: its notice, when it was given one. */
    private String launch(PlatformServer.Call call) throws Exception {
        if (call.appKey == null) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        KSAppActiveLaunchEntity notice = server.notice(call.envelope.getApp().getAppId());
        List<KSAppActiveLaunchEntity> launch = new ArrayList<>();
        if (notice != null) {
            launch.add(notice);
        }
        return call.reply(launch);
    }

    /** A form login (request_token, mac, appId, username, password under the session's RSA key). */
    private String login(PlatformServer.Call call) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : call.body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (!server.isApp(form.get("appId"))) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        if (!server.requestToken(form.get("appId"), form.get("mac")).equals(form.get("request_token"))) {
            return call.error(ERR_REQUEST_TOKEN, "request token invalid");
        }
        PlatformServer.Account account = server.account(form.get("username"));
        if (account == null) {
            return call.error(ERR_NO_ACCOUNT, "账号不存在");
        }
        if (!account.password.equals(decryptPassword(form.get("password")))) {
            return call.error(ERR_PASSWORD, "账号或密码错误");
        }
        if (account.infoMissing) {
            return call.error(ERR_INFO_MISSING, "请先完善资料");
        }
        KSUserEntity user = view(account);
        user.setAccessToken(server.signIn(account));
        user.setAccessTokenExpires(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        return call.reply(Collections.singletonList(user));
    }

    private String decryptPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, server.keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(password)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
