/*
 * Base for SDK requests that build a signed, optionally encrypted JSON body and turn the reply
 * into a NoxResult for a registered callback. makeRequestParams wraps app, device, user and the
 * request entity into a KSBodyEntity. makeResponseParams wraps the raw status and body of the
 * reply. onPostExecute then calls taskResultToNoxResult, which parses, decrypts and checks the
 * sign, and reports success or failure. The doEncrypt and signCheck flags, the lazily created
 * cipher and the callback are per-task state shared by these steps.
 */
package com.telvovex.sdk.common.task;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.encrypt.CipherCodec;
import com.telvovex.sdk.common.encrypt.CipherProvider;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.http.BaseTask;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.FileUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSResponseResult;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserRoleEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({ "unchecked" })
public abstract class NoxTask<T extends KSBaseEntity, V extends KSBaseEntity>
        extends BaseTask {

    private final static String DEFAULT_ACCESS_TOKEN = "AAAAAAA";

    public static ExecutorService getThreadPool() {
        return exec;
    }

    // One unbounded cached pool is shared by every task class; idle threads are reused and new
    // ones are created on demand.
    private static ExecutorService exec = Executors.newCachedThreadPool();
    protected ResultCallback<V> callback;
    protected CipherCodec noxEncrypt;
    protected String createMethod;
    // Encryption and sign checking default to on; the same flag governs encrypting the request and
    // decrypting the reply, so turning it off affects both directions.
    protected boolean doEncrypt = true;
    protected boolean signCheck = true;

    protected AbstractContext noxContext;

    public NoxTask(AbstractContext context) {
        this(context, null, false);
    }

    public NoxTask(AbstractContext context, String url) {
        this(context, url, false);
    }


    // context.getContext() goes to the base class, while the AbstractContext itself is kept for
    // app, user, device and handler lookups below.
    public NoxTask(AbstractContext context, String url, boolean repeat) {
        super(context.getContext(), url, repeat);
        this.noxContext = context;
    }


    @Override
    public String convertTaskFailure(final Throwable cause,
                                     final String method) {
        return "";
    }


    public void disableEncrypt() {
        doEncrypt = false;
    }

    /**
     * disable sign
     */
    public void disableSignCheck() {
        this.signCheck = false;
    }

    public void enableEncrypt() {
        doEncrypt = true;
    }

    /**
     * enable sign
     */
    public void enableSignCheck() {
        this.signCheck = true;
    }

    /**
     * @return createMethod
     */
    public String getCreateMethod() {
        return createMethod;
    }


    public String getName() {
        return getClass().getName();
    }

    /**
     * Whether the result is a success: status 0.
     */
    protected boolean isSuccess(NoxResult<V> result) {
        return result.getStatus() == 0;
    }

    /**
     * @return the last type argument of the subclass's generic superclass
     */
    protected Class<V> getType() {
        // Relies on the direct superclass being parameterized: for DownloadTask extends
        // NoxTask<DownloadEntity, DownloadEntity> it yields DownloadEntity, while a subclass of a
        // concrete task would fail the ParameterizedType cast.
        Type t = getClass().getGenericSuperclass();
        ParameterizedType p = (ParameterizedType) t;
        Type[] actualTypeArguments = p.getActualTypeArguments();
        return (Class<V>) actualTypeArguments[actualTypeArguments.length - 1];
    }

    @Override
    protected String makeRequestParams(TaskParams taskParams) {
        KSAppEntity appEntity = noxContext.getAppEntity();
        KSDeviceEntity device = DeviceUtils
                .getDeviceEntity(noxContext.getContext());
        KSBodyEntity bodyInfo = new KSBodyEntity();
        bodyInfo.setSignMethod(1);
        bodyInfo.setApp(noxContext.getAppInfo());
        bodyInfo.setDevice(device);
        bodyInfo.setVersion("4.2");
        bodyInfo.setChannelNum(appEntity.getChannelNum());
        KSUserEntity user = noxContext.getUser();
        KSUserRoleEntity userRole = noxContext.getUserRole();
        if (user != null) {
            user.setNonageVerify(1);
        }
        bodyInfo.setUser(user);
        bodyInfo.setUserRole(userRole);
        if (taskParams != null && taskParams.getEntity() != null) {
            KSBaseEntity requestEntity = taskParams.getEntity();
            // When a logged-in user exists, a user-type request entity gets that user's request
            // token, access token and expiry copied in before signing, so the sign covers them.
            if (requestEntity instanceof KSUserEntity && user != null) {

                KSUserEntity userEntity = (KSUserEntity) requestEntity;
                userEntity.setRequestToken(user.getRequestToken());
                userEntity.setAccessToken(user.getAccessToken());
                userEntity.setAccessTokenExpires(user.getAccessTokenExpires());
            }
            // an entity sent before (the app's, say) is signed again without its old sign
            requestEntity.setSign(null);
            String signContent = requestEntity.toString();
            Logger.verbose(taskId, "signContent" + signContent);
            // The sign is the 16 characters at positions 8 to 23 of the hash of the entity's
            // string form, which needs a hash at least 24 characters long.
            requestEntity.setSign(FileUtils.getStringHash(signContent).substring(8,
                    24));

            String entity = ResourceUtils.toJson(requestEntity);
            Logger.verbose(taskId, "bodyJson" + entity);
            if (doEncrypt) {
                // The cipher is created once per task on first use unless setEncrypt supplied one;
                // the app key and the user's access token, or null with no user, feed the
                // encryption.
                if (noxEncrypt == null) {
                    noxEncrypt = CipherProvider
                            .getCipher(CipherProvider.EncryptType.DEFAULT);
                }
                try {
                    entity = noxEncrypt.encrypt(entity, appEntity.getAppKey(),
                            user == null ? null : user.getAccessToken());
                    bodyInfo.setContentBody(entity);

                } catch (Exception e) {
                    noxContext.getHandler().obtainMessage(
                            301, e.getMessage());
                    // Cancelling marks the task so onCancelled reports status 1 to the callback;
                    // the body below is still built, just without contentBody.
                    this.cancel(true);
                }
            } else {
                bodyInfo.setContentBody(entity);
            }
        }
        // With no task parameters or entity, the body carries only app, device, user and version
        // data.
        String postBody = ResourceUtils.toJson(bodyInfo);
        Logger.verbose(taskId, "postJson" + postBody);
        return postBody;
    }

    @Override
    protected ResponseParams makeResponseParams(int status, String responseParams) {
        return new ResponseParams(status, responseParams);
    }

    /**
     * A task cancelled by its own failure (a body it could not encrypt) fails.
     */
    @Override
    protected void onCancelled() {
        callback.onFailure(new NoxResult<V>(1));
    }

    @Override
    protected void onPostExecute(ResponseParams runtimeResult) {
        // The callback must be registered before the task finishes, since both this and
        // onCancelled call it without a null check.
        NoxResult<V> noxResult = taskResultToNoxResult(runtimeResult);

        // Every completed request is tracked with its URL and final status before the callback
        // runs.
        SensorsTracker.getInstance(noxContext.getContext()).trackRequest(mUrl, noxResult.getStatus());

        if (isSuccess(noxResult)) {
            callback.onSuccess(noxResult);
        } else {
            callback.onFailure(noxResult);
        }
    }

    public void registerCallback(ResultCallback<V> callback) {
        this.callback = callback;
    }


    public void setCreateMethod(String createMethod) {
        this.createMethod = createMethod;
    }

    public void setEncrypt(CipherCodec noxEncrypt) {
        this.noxEncrypt = noxEncrypt;
    }

    protected NoxResult<V> taskResultToNoxResult(
            ResponseParams runtimeResult) {
        NoxResult<V> result = new NoxResult<V>();
        int status = runtimeResult.getStatus();
        result.setTaskId(taskId);
        // A non-zero transport status is passed through unparsed, so the list stays null.
        if (status != 0) {
            result.setStatus(status);
        } else {
            KSResponseResult clientResponse = (KSResponseResult) runtimeResult
                    .parseBody(KSResponseResult.class);
            // Status 4 marks a reply whose body gave no object.
            if (clientResponse == null) {
                result.setStatus(4);
                result.setMessage("服务器繁忙，请稍后再试！");
            } else {
                String contentBody = clientResponse.getContentBody();
                Logger.verbose(taskId, "contentBody:" + contentBody);
                String appKey = noxContext.getAppEntity().getAppKey();
                // A plaintext reply or a missing contentBody skips decryption and is parsed as is.
                if (!doEncrypt || contentBody == null) {

                } else {
                    KSUserEntity ksUserEntity = noxContext.getUser();
                    String accessToken = ksUserEntity == null ? null : ksUserEntity.getAccessToken();

                    try {
                        // Decryption needs the session's access token; without one the result
                        // stops here with status 1009 and an empty list.
                        if(accessToken==null || "".equals(accessToken)){
                            result.setStatus(1009);
                            return result;
                        }
                        if (noxEncrypt == null) {
                            noxEncrypt = CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT);
                        }
                        contentBody = noxEncrypt.decrypt(contentBody,
                                appKey, accessToken);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        noxContext.getHandler().obtainMessage(
                                301, ex.getMessage());
                        this.cancel(true);
                        // a reply sealed with another access token than the session's
                        result.setStatus(1009);
                        return result;
                    }
                }
                // Order matters: the server's errNum, mapped by toSDKStatus, overwrites a status 1
                // from parseList, and a sign mismatch then overrides it with 5; errNum 0 with a
                // bad sign ends as status 5.
                result.parseList(contentBody, (Class<V>) getType());
                result.setStatus(toSDKStatus(clientResponse.getErrNum()));
                result.setMessage(clientResponse.getMessage());
                if (signCheck) {
                    result.checkSign(clientResponse.getSign());
                }

                clientResponse.getPageNum();
                clientResponse.getPageSize();
                result.setTotalRecords(clientResponse.getTotalRecords());
                result.setTotalPage(clientResponse.getTotalPage());
            }
        }
        return result;
    }

    // Identity mapping from the server's error number; subclasses can override it to translate
    // codes.
    protected int toSDKStatus(int status) {
        return status;
    }
}
