/*
 * Turns each account action into one request task, built by AccountRequest or
 * InitLoginCheckRequest, and starts it with the caller's entity and callback. There are two paths.
 * send registers the callback and runs the task at once on the shared NoxTask pool. sendWithToken
 * hands the task, entity and callback to the UserTaskManager got for this same UserManager. Some
 * methods first write a field (user name, telephone) onto the passed entity, so the caller's
 * object is changed before it is sent. Results come back only through the callback.
 */
package com.telvovex.sdk.user.api;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.request.AccountRequest;
import com.telvovex.sdk.user.request.InitLoginCheckRequest;
import com.telvovex.sdk.user.token.UserTaskManager;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSUserCheckEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * 账号接口: sends each account request of the user context. Requests made before a login run at
 * once; most of those that need the access token run through the UserTaskManager, which refreshes
 * the token and sends them again when the server refuses it.
 */
public final class UserApi {

    /**
     * The context every task is built against; it is also the argument that selects the
     * UserTaskManager in sendWithToken.
     */
    private final UserManager manager;

    public UserApi(UserManager manager) {
        this.manager = manager;
    }

    /**
     * The callback is registered before the task starts, so a quick reply still finds its
     * listener. The same entity is set as both the entity and the data of the params. Nothing here
     * retries a request the server refuses; that outcome reaches the callback as is.
     */
    private <T extends KSBaseEntity, V extends KSBaseEntity> void send(NoxTask<T, V> task, T entity, ResultCallback<V> callback) {
        task.registerCallback(callback);
        TaskParams params = new TaskParams();
        params.setEntity(entity);
        params.setData(entity);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }

    private <T extends KSBaseEntity, V extends KSBaseEntity> void sendWithToken(NoxTask<T, V> task, T entity, ResultCallback<V> callback) {
        // Callback registration and execution are both left to the task manager; the task is not
        // started here.
        UserTaskManager.getInstance(manager).executeTask(task, entity, callback);
    }

    public void fetchRequestToken(ResultCallback<KSUserEntity> callback) {
        // A new empty KSUserEntity is sent, since a request token is asked for without any user
        // data.
        send(AccountRequest.createRequestToken(manager), new KSUserEntity(), callback);
    }

    public void loginWithPassword(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createLogin(manager), user, callback);
    }

    public void submitUserName(String userName, KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        // Writes the name into the caller's entity, which keeps the change after the call.
        user.setUserName(userName);
        sendWithToken(AccountRequest.createUserName(manager), user, callback);
    }

    public void fetchProfile(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        sendWithToken(AccountRequest.createProfile(manager), user, callback);
    }

    public void fetchAccountInfo(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        // Built from createSession, but sent directly, so it is not run again after a token
        // refresh the way the token-backed calls are.
        send(AccountRequest.createSession(manager), user, callback);
    }

    public void sendBindCode(String phone, KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        user.setTelephone(phone);
        sendWithToken(AccountRequest.createBindCode(manager), user, callback);
    }

    public void checkPhoneBinding(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createCheckPhone(manager), user, callback);
    }

    public void checkUserOnline(KSUserCheckEntity check, ResultCallback<KSUserCheckEntity> callback) {
        // Takes a KSUserCheckEntity instead of a user, yet still goes through the token-backed
        // path.
        sendWithToken(InitLoginCheckRequest.create(manager), check, callback);
    }

    public void resetPassword(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createResetCode(manager), user, callback);
    }

    public void submitRegister(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createRegister(manager), user, callback);
    }

    public void registerGuest(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createGuest(manager), user, callback);
    }

    public void editPassword(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        sendWithToken(AccountRequest.createEditPassword(manager), user, callback);
    }

    public void registerByUsername(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createRegisterByName(manager), user, callback);
    }

    public void findPassword(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        send(AccountRequest.createFindPassword(manager), user, callback);
    }

    public void bindTelephone(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        sendWithToken(AccountRequest.createBindTel(manager), user, callback);
    }

    public void submitUserInfo(KSUserEntity user, ResultCallback<KSUserEntity> callback) {
        sendWithToken(AccountRequest.createSubmitUserInfo(manager), user, callback);
    }
}
