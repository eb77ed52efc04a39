/*
 * Checks what the SDK's log paths send to the fixture server and to analytics. Game info submitted
 * for a set user reaches the log endpoint with module, code, uid, a file tag and a ###-joined
 * message, and also records an analytics event. A click log with the user cleared still carries
 * the earlier uid. A point log built by PointLogger reaches the point log endpoint with the app's
 * ids, user and role, and its callback gets code 0. Bodies are counted per path, so each wait
 * names the running total for its endpoint.
 */
package com.telvovex.sdk.stat;

import com.alibaba.fastjson.JSONObject;
import com.nox.client.entity.KSPointLogEntity;
import com.nox.client.entity.KSUserRoleEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's logs through the SDK: LogReporter, PointLogger and SensorsTracker deliver what they build. */
@RunWith(RobolectricTestRunner.class)
public class StatReportingTest {

    /**
     * The fixture server records each body under its path; the host forms the path's first
     * segment.
     */
    private static final String LOG_PATH = "/pay.payhost.example/ws/log/point";
    private static final String POINT_PATH = "/lg.gamehost.example/log/v2_0/sdkLog";

    private PlatformFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PlatformFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private JSONObject lastReceived(final String path, final int count) throws Exception {
        // Waits until exactly count bodies have arrived, so count must be the running total for
        // that path, not the number of new ones.
        PlatformFixture.await(() -> fixture.server.received(path).size() == count);
        List<String> bodies = fixture.server.received(path);
        // Only the newest body is parsed.
        return JSONObject.parseObject(bodies.get(bodies.size() - 1));
    }

    @Test
    public void gameInfoReachesTheLogEndpointAndAnalytics() throws Exception {
        fixture.sdk.setUser(PlatformFixture.user("u42", "token-42"));
        fixture.sdk.submitGameInfo("r9", "Lin", "12", "7", "S7", "f", "vip=2");
        JSONObject log = lastReceived(LOG_PATH, 1);
        assertEquals("SDK-CLIENT", log.getString("module"));
        assertEquals("50", log.getString("bcode"));
        assertEquals("u42", log.getString("uid"));
        // The tag joins channel ch7, app id 1001 and version 4.2 with dashes.
        assertEquals("ch7-1001-4.2", log.getString("tfile"));
        assertEquals("4.2", log.getString("action"));
        // mac and imsi can hold any value; the rest follows the submitted arguments in order.
        assertTrue(log.getString("message"), log.getString("message").matches(
                "mac=.*###imsi=.*###uid=u42###roleId=r9###roleName=Lin###roleGrade=12###serverId=7###serverName=S7###roleGender=f###otherInfors=vip=2"));

        org.json.JSONObject props = null;
        // Scans every recorded analytics event, so the last one ending in _gameinfor supplies the
        // properties.
        for (org.json.JSONObject event : SensorsDataAPI.sharedInstance(fixture.game).getEvents()) {
            if (event.getString("event").endsWith("_gameinfor")) {
                props = event.getJSONObject("properties");
            }
        }
        assertEquals("sdk", props.getString("product"));
        assertEquals("android_sdk", props.getString("sub_product"));
        assertEquals("success", props.getString("result_type"));
        assertTrue(props.getString("result_message").startsWith("uid=u42###roleId=r9"));

        // A click goes in with its view as the action, status "1" and the click described.
        fixture.sdk.setUser(null);
        // The user is cleared first, yet the click log carries u42 (checked below).
        LogReporter.getInstance(fixture.sdk).logClick("99", "user_center", "logout", "top");
        // The count is 2 because the game info log came first on this path.
        log = lastReceived(LOG_PATH, 2);
        assertEquals("user_center", log.getString("action"));
        assertEquals("1", log.getString("status"));
        assertEquals("u42", log.getString("uid"));
        assertTrue(log.getString("message").endsWith("###ui_click_view=logout###ui_click_view_position=top"));
    }

    @Test
    public void trackedPointLogsReachThePointLogEndpoint() throws Exception {
        fixture.sdk.setUser(PlatformFixture.user("u42", "token-42"));
        KSUserRoleEntity role = new KSUserRoleEntity();
        role.setRoleId("r9");
        role.setServerName("S7");
        fixture.sdk.setUserRole(role);
        // A one-slot array lets the anonymous callback hand its result out.
        final ApiResult<?>[] finished = new ApiResult<?>[1];
        PointLogger logger = PointLogger.getInstance(fixture.sdk);
        fixture.sdk.trackPointLog(logger.createEntity(PointLogger.ActionId.LOGIN, KSPointLogEntity.NoxActionStatus.SUCCESS, "ok"),
                new ConfigCallback<Object>() {
                    @Override
                    public void finish(ApiResult<Object> result) {
                        finished[0] = result;
                    }
                });
        JSONObject entry = lastReceived(POINT_PATH, 1);
        // LOGIN maps to actionId 1003 and action login.
        assertEquals("1003", entry.getString("actionId"));
        assertEquals("login", entry.getString("action"));
        assertEquals("SUCCESS", entry.getString("actionStatus"));
        assertEquals("ok", entry.getString("actionMessage"));
        assertEquals("1001", entry.getString("appId"));
        assertEquals("ch7", entry.getString("channelNum"));
        assertEquals("u42", entry.getString("sdkUid"));
        assertEquals("r9", entry.getString("roleId"));
        assertEquals("S7", entry.getString("serverName"));
        // The version code 420 goes beside the version name 4.2 used above.
        assertEquals("420", entry.getString("sdkVersionCode"));
        // The callback can arrive after the body is received, so it is awaited separately.
        PlatformFixture.await(() -> finished[0] != null);
        assertEquals(0, finished[0].getCode());
    }
}
