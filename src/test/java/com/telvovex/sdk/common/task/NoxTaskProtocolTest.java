/*
 * Tests how NoxTask turns a platform reply into a NoxResult. reply() builds each reply as
 * KSResponseResult JSON. Its list body is encrypted with the default cipher under
 * PlatformFixture.APP_KEY and the fixed token token-42, and its sign is supplied by the caller.
 * setUp stores a user holding token-42 before every test, so a reply opens by default. The tests
 * then change the stored token, the sign or the user and check the status that
 * taskResultToNoxResult or onPostExecute reports. tearDown closes the fixture after each test.
 */
package com.telvovex.sdk.common.task;

import com.alibaba.fastjson.JSON;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSResponseResult;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.encrypt.CipherProvider;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The SDK's protocol with the platform server: the errors of a reply. */
@RunWith(RobolectricTestRunner.class)
public class NoxTaskProtocolTest {

    /**
     * Made fresh by setUp for each test and closed in tearDown, so no session state carries from
     * one test to the next.
     */
    private PlatformFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PlatformFixture();
        // token-42 is the token reply() always encrypts with, so replies open until a test
        // replaces this token.
        fixture.sdk.setUser(PlatformFixture.user("u42", "token-42"));
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /**
     * Each call makes a new task bound to the fixture's sdk, so one test's results never pass
     * through another test's task.
     */
    private NoxTask<KSAppEntity, KSUserEntity> userTask() {
        return new NoxTask<KSAppEntity, KSUserEntity>(fixture.sdk, "POST:https://passport.example/user") {
        };
    }

    /**
     * The message is "m" plus the error number, e.g. 1142 gives "m1142", which the last test
     * checks. The body is always sealed with token-42, whatever token the session holds.
     */
    private String reply(int errNum, List<KSUserEntity> list, String sign) throws Exception {
        KSResponseResult response = new KSResponseResult();
        response.setErrNum(errNum);
        response.setMessage("m" + errNum);
        response.setContentBody(CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT)
                .encrypt(JSON.toJSONString(list), PlatformFixture.APP_KEY, "token-42"));
        response.setSign(sign);
        return JSON.toJSONString(response);
    }

    /** A reply sealed with token-42 that the given token cannot open (about one in 256 would open to noise). */
    private String sealedAgainst(String token, List<KSUserEntity> list) throws Exception {
        // Loops until decrypting the body under the given token throws, and returns that reply.
        // Any reply that does decrypt under that token is thrown away and built again.
        while (true) {
            // The sign is the same MD5 of list.toString() that valid replies carry, so the token
            // is the only thing that differs.
            String reply = reply(0, list, FileUtils.getStringMd5(list.toString()));
            try {
                CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT).decrypt(
                        JSON.parseObject(reply, KSResponseResult.class).getContentBody(), PlatformFixture.APP_KEY, token);
            } catch (Exception e) {
                return reply;
            }
        }
    }

    @Test
    public void replyIsDecryptedAndSignChecked() throws Exception {
        List<KSUserEntity> users = Arrays.asList(PlatformFixture.user("u7", "t7"));
        // A correct sign and the matching token give status 0, with the list decoded back to the
        // user u7.
        NoxResult<KSUserEntity> ok = userTask().taskResultToNoxResult(
                new ResponseParams(0, reply(0, users, FileUtils.getStringMd5(users.toString()))));
        assertEquals(0, ok.getStatus());
        assertEquals("u7", ok.getList().get(0).getUid());

        // The sign "0123" does not match the MD5 of the list, so the reply is refused with status
        // 5. Its message comes from ErrorMessages for that status.
        NoxResult<KSUserEntity> forged = userTask().taskResultToNoxResult(new ResponseParams(0, reply(0, users, "0123")));
        assertEquals(5, forged.getStatus());
        assertEquals(ErrorMessages.getMessage(5), forged.getMessage());

        // a reply sealed with the access token the session had before its renewal
        fixture.sdk.getUser().setAccessToken("token-43");
        // The session now holds token-43, and the body was chosen so that it fails to decrypt
        // under that token; the task answers 1009.
        assertEquals(1009, userTask().taskResultToNoxResult(new ResponseParams(0, sealedAgainst("token-43", users))).getStatus());

        // With an empty access token, even a correctly signed reply sealed with token-42 gives
        // 1009.
        fixture.sdk.getUser().setAccessToken("");
        NoxResult<KSUserEntity> anonymous = userTask().taskResultToNoxResult(
                new ResponseParams(0, reply(0, users, FileUtils.getStringMd5(users.toString()))));
        assertEquals(1009, anonymous.getStatus());
    }

    @Test
    public void userEntityIsSentAndItsReplyReadWithNoUserStored() throws Exception {
        // With no user stored, building the request must still work and must carry a content body.
        fixture.sdk.setUser(null);
        TaskParams params = new TaskParams();
        params.setEntity(new KSUserEntity());
        // makeRequestParams returns JSON that parses as a KSBodyEntity.
        assertNotNull(JSON.parseObject(userTask().makeRequestParams(params), KSBodyEntity.class).getContentBody());
        List<KSUserEntity> users = Arrays.asList(PlatformFixture.user("u7", "t7"));
        // The reply from the server still gives 1009 when no user is stored.
        assertEquals(1009, userTask().taskResultToNoxResult(
                new ResponseParams(0, reply(0, users, FileUtils.getStringMd5(users.toString())))).getStatus());
    }

    @Test
    public void serverErrorNumberReachesOnFailure() throws Exception {
        // A one-slot array lets the anonymous callback hand its result back to the test method.
        final NoxResult<?>[] failed = new NoxResult<?>[1];
        NoxTask<KSAppEntity, KSUserEntity> task = userTask();
        task.registerCallback(new ResultCallback<KSUserEntity>() {
            @Override
            public void onSuccess(NoxResult<KSUserEntity> result) {
            }

            @Override
            public void onFailure(NoxResult<KSUserEntity> result) {
                failed[0] = result;
            }
        });
        // An empty list, whose sign is the MD5 of "[]".
        List<KSUserEntity> none = Arrays.asList();
        // onPostExecute is called directly on the test thread, and onFailure has already run when
        // it returns. The server's error number 1142 arrives as the status, and "m1142" as the
        // message.
        task.onPostExecute(new ResponseParams(0, reply(1142, none, FileUtils.getStringMd5(none.toString()))));
        assertEquals(1142, failed[0].getStatus());
        assertEquals("m1142", failed[0].getMessage());
    }
}
