/*
 * Stand-in for the platform's app upgrade and plug-in servers (not rebuilt), part of
 * PlatformServer: ws/app/forceUpgrade/ and ws/app/loader/ answer from the versions a caller gives
 * for an app (none: nothing to do), and each version's apk is served at the download address they
 * answered. An apk given as null is refused (404).
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSLoaderEntity;
import com.nox.client.entity.KSResponseResult;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeDesk {

    private static final String DOWNLOADS = "/pay.sdk.example/apk/";

    /** One version of an app or of its plug-in. */
    private static final class Release {
        int versionCode;
        boolean force;
        String md5;
        String url;
    }

    private final Map<String, Release> upgrades = new HashMap<>();
    private final Map<String, Release> plugins = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();
    /** Set: the apks are sent chunked, without their length, as a streaming server sends them. */
    public volatile boolean chunked;

    UpgradeDesk(PlatformServer server) {
        server.route("/pay.sdk.example/ws/app/forceUpgrade/", this::forceUpgrade);
        server.route("/pay.sdk.example/ws/app/loader/", this::loader);
        server.server.createContext(DOWNLOADS, this::download);
    }

    /** The app's newest version, forced or not; md5 null: the apk's own. */
    public synchronized void setUpgrade(String appId, int versionCode, boolean force, byte[] apk, String md5) {
        upgrades.put(appId, release(appId + "/app-" + versionCode + ".apk", versionCode, force, apk, md5));
    }

    /** The newest plug-in of the app; md5 null: the apk's own. */
    public synchronized void setPlugin(String appId, int versionCode, byte[] apk, String md5) {
        plugins.put(appId, release(appId + "/plugin-" + versionCode + ".apk", versionCode, false, apk, md5));
    }

    /** How many times the app's apks (its own and its plug-in's) were asked for. */
    public synchronized int downloads(String appId) {
        return downloads.getOrDefault(appId, 0);
    }

    private Release release(String file, int versionCode, boolean force, byte[] apk, String md5) {
        Release release = new Release();
        release.versionCode = versionCode;
        release.force = force;
        release.md5 = md5 != null || apk == null ? md5 : md5(apk);
        release.url = "https:/" + DOWNLOADS + file;
        apks.put(DOWNLOADS + file, apk);
        return release;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's upgrade when the server has a newer version than the one asking, else none. */
    private synchronized String forceUpgrade(PlatformServer.Call call) throws Exception {
        if (call.appKey == null) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        KSAppForceUpgradeEntity asking = call.entity(KSAppForceUpgradeEntity.class);
        if (asking == null) {
            return call.error(PlatformServer.ERR_SIGN, "sign error");
        }
        KSResponseResult result = new KSResponseResult();
        result.setErrNum(0);
        result.setMessage("success");
        Release release = upgrades.get(asking.getAppId());
        if (release != null && release.versionCode > asking.getVersionCode()) {
            KSAppForceUpgradeEntity upgrade = new KSAppForceUpgradeEntity();
            upgrade.setAppId(asking.getAppId());
            upgrade.setChannelNum(asking.getChannelNum());
            upgrade.setVersionCode(release.versionCode);
            upgrade.setForceUpgrade(release.force ? KSAppForceUpgradeEntity.TYPE_FORCE_UPGRADE : 0);
            upgrade.setUpgradeUrl(release.url);
            upgrade.setPackageMD5(release.md5);
            result.setContentBody(JSON.toJSONString(upgrade));
        }
        return JSON.toJSONString(result);
    }

    /** The app's plug-in, when it has one. */
    private synchronized String loader(PlatformServer.Call call) throws Exception {
        if (call.appKey == null) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        KSAppEntity app = call.entity(KSAppEntity.class);
        if (app == null) {
            return call.error(PlatformServer.ERR_SIGN, "sign error");
        }
        Release release = plugins.get(app.getAppId());
        if (release == null) {
            return call.reply(new ArrayList<KSLoaderEntity>());
        }
        KSLoaderEntity plugin = new KSLoaderEntity();
        plugin.setVersionCode(release.versionCode);
        plugin.setApkUpgradeUrl(release.url);
        plugin.setApkFileMd5(release.md5);
        return call.reply(Collections.singletonList(plugin));
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] apk;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            downloads.merge(path.substring(DOWNLOADS.length()).split("/")[0], 1, Integer::sum);
            apk = apks.get(path);
        }
        exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : chunked ? 0 : apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (apk != null) {
                out.write(apk);
            }
        }
    }
}
