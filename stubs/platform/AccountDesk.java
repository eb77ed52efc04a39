/*
 * Part of the stand-in for the game platform's server (see PlatformServer): the account service,
 * pay.sdkhost.example/ws/account/..., answering from the server's accounts and sessions.
 */
package platform;

import com.nox.client.entity.KSUserEntity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

final class AccountDesk {

    private static final String PATH = "/pay.sdkhost.example/ws/account/";
    /** A login whose request token the server did not give, and a wrong name or password. */
    static final int ERR_REQUEST_TOKEN = 100203;
    static final int ERR_PASSWORD = 100301;

    private final PlatformServer server;

    AccountDesk(PlatformServer server) {
        this.server = server;
        server.route(PATH + "login", this::login);
        server.route(PATH + "profile", this::profile);
        server.route(PATH + "session", call -> {
            call.encrypted = true;
            return profile(call);
        });
        server.route(PATH + "userInfo", this::profile);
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
        if (account == null || !account.password.equals(decryptPassword(form.get("password")))) {
            return call.error(ERR_PASSWORD, "账号或密码错误");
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

    /** The signed-in user's account (profile, session, the user info a login reports). */
    private String profile(PlatformServer.Call call) throws Exception {
        PlatformServer.Account account = server.user(call);
        if (account == null) {
            return call.error(1009, "access token invalid");
        }
        if (call.envelope.getContentBody() != null && call.entity(KSUserEntity.class) == null) {
            return call.error(PlatformServer.ERR_SIGN, "sign error");
        }
        return call.reply(Collections.singletonList(view(account)));
    }
}
