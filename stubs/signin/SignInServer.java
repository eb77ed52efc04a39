/*
 * Stand-in for the SDK's sign-in server (a sign-in service, not rebuilt): it verifies a channel
 * login that com.zallazo.sdk.OnlySDK sends to the AuthURL setting, and answers an OToken.
 * GET <path>?appID=..&channelID=..&extension={"playerId":..,"sign":..}
 * The sign must be md5(playerId + AppKey) in lowercase hex; each player keeps the user id it got
 * first, and every login gets a new token.
 */
package signin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zallazo.sdk.utils.EncryptUtils;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SignInServer {

    private final String appKey;
    private final Map<String, Integer> userIds = new HashMap<>();
    private HttpServer server;

    public SignInServer(String appKey) {
        this.appKey = appKey;
    }

    /** Serves on 127.0.0.1 at the port and path of the AuthURL setting. */
    public SignInServer start(String authUrl) throws Exception {
        URI uri = new URI(authUrl);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), this::verify);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void verify(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject login = JSONObject.parseObject(query.get("extension"));
            String playerId = login.getString("playerId");
            if (playerId == null || !EncryptUtils.md5(playerId + appKey).equals(login.getString("sign"))) {
                answer.put("suc", false);
                answer.put("msg", "sign error");
            } else {
                Integer userId = userIds.computeIfAbsent(playerId, p -> 10000 + userIds.size() + 1);
                answer.put("suc", true);
                answer.put("userID", String.valueOf(userId));
                answer.put("username", playerId);
                answer.put("token", EncryptUtils.md5(userId + ":" + System.nanoTime() + ":" + appKey));
                answer.put("extension", query.get("extension"));
            }
        } catch (Exception e) {
            answer.put("suc", false);
            answer.put("msg", "bad request");
        }
        byte[] body = answer.toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java signin.SignInServer [config file]: serves the AppKey and AuthURL of the app's config. */
    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "src/main/assets/developer_config.properties")) {
            config.load(in);
        }
        new SignInServer(config.getProperty("AppKey")).start(config.getProperty("AuthURL"));
    }
}
