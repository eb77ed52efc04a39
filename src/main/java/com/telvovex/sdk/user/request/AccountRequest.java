/*
 * Builds one NoxTask per account endpoint: a POST to the account base address plus a path, with
 * the create method taken from ResourceUtils. Most factories go through create, and the only
 * differences between them are the path and whether encryption is turned off. Login and session
 * use their own task classes, and those also receive the context as a second argument. Callers
 * such as UserApi then register a callback and execute the returned task.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSUserEntity;

/**
 * 账号相关接口: one request of the account service per factory. The requests made before a login
 * (app state, login, registration, codes, password recovery) are sent unencrypted, as there is no
 * access token yet.
 */
public final class AccountRequest extends NoxTask<KSUserEntity, KSUserEntity> {

    /**
     * The verb prefix and the base address in one string. Each factory appends its path straight
     * after the trailing slash, so a path must not begin with one.
     */
    private static final String HOST = "POST:https://pay.sdkhost.example/ws/account/";

    /**
     * Private, so an AccountRequest comes only from create, which always sets the create method.
     */
    private AccountRequest(AbstractContext noxContext, String schema) {
        super(noxContext, schema);
    }

    /**
     * Encryption is only ever switched off here, never on. With encrypt true, the task keeps
     * whatever setting NoxTask starts with. The schema is fixed in the constructor before the
     * create method is set.
     */
    private static AccountRequest create(AbstractContext context, String path, String createMethod, boolean encrypt) {
        AccountRequest req = new AccountRequest(context, HOST + path);
        if (!encrypt) {
            req.disableEncrypt();
        }
        req.setCreateMethod(createMethod);
        return req;
    }

    // 请求令牌、有效期与公钥
    public static AccountRequest createRequestToken(AbstractContext context) {
        return create(context, "requestToken", ResourceUtils.getDefaultCreateMethod(), false);
    }

    // 帐号密码登录
    public static NoxTask<KSUserEntity, KSUserEntity> createLogin(AbstractContext context) {
        // Not an AccountRequest, hence the NoxTask return type. The context is passed twice, as
        // the task context and as a separate constructor argument.
        PasswordLoginRequest req = new PasswordLoginRequest(context, HOST + "login", context);
        req.disableEncrypt();
        req.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return req;
    }

    // 更新用户会话
    public static NoxTask<KSUserEntity, KSUserEntity> createSession(UserManager context) {
        // Accepts only a UserManager. Unlike login it leaves encryption as it is, so a session
        // update is sent encrypted.
        SessionRequest req = new SessionRequest(context, HOST + "session", context);
        req.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return req;
    }

    public static AccountRequest createUserName(AbstractContext context) {
        // Encrypted, and run by UserApi through the token-backed path.
        return create(context, "userName", ResourceUtils.getDefaultCreateMethod(), true);
    }

    public static AccountRequest createProfile(AbstractContext context) {
        return create(context, "profile", ResourceUtils.getDefaultCreateMethod(), true);
    }

    // 发送绑定手机验证码
    public static AccountRequest createBindCode(AbstractContext context) {
        // Encrypted. UserApi writes the telephone onto the entity before sending this.
        return create(context, "bindTel/code", ResourceUtils.getDefaultCreateMethod(), true);
    }

    // 手机号是否已注册: 1490 已注册, 1491 未注册
    public static AccountRequest createCheckPhone(AbstractContext context) {
        return create(context, "checkPhone", ResourceUtils.getDefaultCreateMethod(), false);
    }

    // 发送手机验证码(注册、找回密码)
    public static AccountRequest createResetCode(AbstractContext context) {
        return create(context, "phoneCode", ResourceUtils.getDefaultCreateMethod(), false);
    }

    public static AccountRequest createRegister(AbstractContext context) {
        // Register, guest and registerByName all turn encryption off, like the other requests that
        // run before a login.
        return create(context, "register", ResourceUtils.getDefaultCreateMethod(), false);
    }

    public static AccountRequest createGuest(AbstractContext context) {
        return create(context, "guest", ResourceUtils.getDefaultCreateMethod(), false);
    }

    public static AccountRequest createEditPassword(AbstractContext context) {
        // Encrypted: changing a password runs with an access token.
        return create(context, "password/edit", ResourceUtils.getDefaultCreateMethod(), true);
    }

    public static AccountRequest createRegisterByName(AbstractContext context) {
        return create(context, "registerByName", ResourceUtils.getDefaultCreateMethod(), false);
    }

    public static AccountRequest createFindPassword(AbstractContext context) {
        return create(context, "password/find", ResourceUtils.getDefaultCreateMethod(), false);
    }

    public static AccountRequest createBindTel(AbstractContext context) {
        return create(context, "bindTel", ResourceUtils.getDefaultCreateMethod(), true);
    }

    public static AccountRequest createSubmitUserInfo(AbstractContext context) {
        return create(context, "userInfo", ResourceUtils.getDefaultCreateMethod(), true);
    }
}
