/*
 * Lists the SDK operations a plugin can call through the proxy it receives in setContextProxy: app
 * and role information, the current activity, initialisation, role and game events, logging, exit,
 * login steps and payment. Results come back through the listener given with each call.
 * AbstractUserPlugin chains superPreVerify, superLogin and superTokenVerify, in that order, to log
 * a channel user in.
 */
package com.telvovex.sdk.plugin.proxy;

import android.app.Activity;

import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.export.entity.KSConsumeEntity;
import com.telvovex.sdk.export.entity.KSPointLogEntity;
import com.telvovex.sdk.export.entity.KSThirdAppEntity;
import com.telvovex.sdk.export.entity.KSThirdConsumeEntity;
import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.OnConsumeListener;
import com.telvovex.sdk.export.listener.OnCreateRoleListener;
import com.telvovex.sdk.export.listener.OnEntryListener;
import com.telvovex.sdk.export.listener.OnExitListener;
import com.telvovex.sdk.export.listener.OnInitListener;
import com.telvovex.sdk.export.listener.OnLogEndListener;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.export.listener.OnLogoutListener;
import com.telvovex.sdk.export.listener.OnPostInitListener;
import com.telvovex.sdk.export.listener.OnThirdConsumeListener;

/**
 * What the SDK offers its plugins, in the plugins' own types.
 */
public interface IPluginContextProxy {

    void initProxy();

    KSUserRoleEntity getCurrentUserRole();

    KSAppEntity getAppInfo();

    Activity getActivity();

    void init(KSAppEntity entity, OnInitListener listener);

    void postInit(KSThirdAppEntity entity, String extra, OnPostInitListener listener);

    void logout(OnLogoutListener listener);

    void createRole(KSUserRoleEntity entity, OnCreateRoleListener listener);

    void entryGame(KSUserRoleEntity roleEntity, OnEntryListener listener);

    void gameLog(KSPointLogEntity.NoxLogType logType, KSPointLogEntity entity, OnLogEndListener listener);

    void exitGame(OnExitListener listener);

    /**
     * AbstractUserPlugin passes the channel's user here, possibly merged with pre-verified data,
     * and expects the SDK's tokens and uid in the event.
     */
    void superLogin(KSUserEntity userEntity, OnLoginListener listener);

    /**
     * AbstractUserPlugin calls this only when preVerifyUrl is non-empty. It reads the sub uuid and
     * sub token from the result.
     */
    void superPreVerify(String url, KSUserEntity userEntity, OnLoginListener listener);

    /**
     * AbstractUserPlugin calls this after a successful superLogin, with the user carrying both
     * channel and SDK fields.
     */
    void superTokenVerify(String url, KSUserEntity userEntity, OnLoginListener listener);

    void consume(KSConsumeEntity entity, KSUserRoleEntity roleEntity, OnConsumeListener listener);

    void superStartConsume(KSThirdConsumeEntity entity, OnThirdConsumeListener listener);

    /**
     * One overload takes a third-party consume entity and one does not; both report through an
     * OnConsumeListener.
     */
    void bindPayResultService(KSConsumeEntity entity, KSThirdConsumeEntity thirdConsumeEntity, OnConsumeListener listener);

    void bindPayResultService(KSConsumeEntity entity, OnConsumeListener listener);
}
