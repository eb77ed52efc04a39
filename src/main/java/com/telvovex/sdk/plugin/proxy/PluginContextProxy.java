/*
 * Exposes the plugin-facing API by delegating to four services fetched from ServiceLocator. Each
 * call copies its exported KS entities into the matching com.nox.client entity types with
 * PluginUtils.copyNoxEntity, then calls the relevant service. The callback it passes down forwards
 * the result to the caller's listener. Where the result carries an entity, the callback first
 * rebuilds the event so the object is converted back to the exported type. initProxy must run
 * before any other method, because every service field stays null until it does.
 */
package com.telvovex.sdk.plugin.proxy;

import android.app.Activity;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.app.AppController;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.export.entity.KSConsumeEntity;
import com.telvovex.sdk.export.entity.KSPayResult;
import com.telvovex.sdk.export.entity.KSPointLogEntity;
import com.telvovex.sdk.export.entity.KSThirdAppEntity;
import com.telvovex.sdk.export.entity.KSThirdConsumeEntity;
import com.telvovex.sdk.export.entity.KSThirdOrder;
import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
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
import com.telvovex.sdk.noxpay.NoxPaySdk;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.plugin.utils.PluginUtils;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;

public class PluginContextProxy implements IPluginContextProxy {
    /**
     * Holds the object registered as ServiceLocator's global context; the role, app, activity,
     * logging, exit and game-entry calls go through it.
     */
    protected NoxPaySdk payContext;
    protected AppController initContext;
    /**
     * Used for login, logout and both verify calls.
     */
    protected UserManager userContext;
    /**
     * Used for every consume path and as the source of the fallback role in consume.
     */
    protected PaymentContext paymentContext;

    public PluginContextProxy() {
    }

    @Override
    public void initProxy() {
        // Each cast throws ClassCastException if the registered object is of another type. Each
        // string key must match the name the service was registered under.
        this.payContext = (NoxPaySdk)ServiceLocator.getGlobalContext();
        this.initContext = (AppController)ServiceLocator.get("init_context");
        this.userContext = (UserManager)ServiceLocator.get("user_context");
        this.paymentContext = (PaymentContext)ServiceLocator.get("payment_context");
    }

    @Override
    public KSUserRoleEntity getCurrentUserRole() {
        return PluginUtils.copyNoxEntity(this.payContext.getUserRole(), KSUserRoleEntity.class);
    }

    @Override
    public KSAppEntity getAppInfo() {
        // The app key on the returned entity is blanked, so callers of getAppInfo always see an
        // empty key whatever the source entity holds.
        KSAppEntity appEntity = PluginUtils.copyNoxEntity(this.payContext.getAppEntity(), KSAppEntity.class);
        appEntity.setAppKey("");
        return appEntity;
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the global context's stored context is not an Activity, for
        // example an application context.
        return (Activity) this.payContext.getContext();
    }

    @Override
    public void init(KSAppEntity entity, final OnInitListener listener) {
        com.nox.client.entity.KSAppEntity clientApp = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSAppEntity.class);
        // The event is passed through unchanged because its payload is a String, which needs no
        // conversion between the two entity families.
        this.initContext.bindApp(clientApp, new com.nox.client.listener.OnInitListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void postInit(KSThirdAppEntity entity, String extra, final OnPostInitListener listener) {
        com.nox.client.entity.KSThirdAppEntity clientApp = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSThirdAppEntity.class);
        this.initContext.postInit(clientApp, extra, new com.nox.client.listener.OnPostInitListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void logout(final OnLogoutListener listener) {
        this.userContext.logout(new com.nox.client.listener.OnLogoutListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void createRole(KSUserRoleEntity entity, final OnCreateRoleListener listener) {
        com.nox.client.entity.KSUserRoleEntity clientRole = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSUserRoleEntity.class);
        this.payContext.onCreateRole(clientRole, new com.nox.client.listener.OnCreateRoleListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void entryGame(KSUserRoleEntity roleEntity, final OnEntryListener listener) {
        com.nox.client.entity.KSUserRoleEntity clientRole = PluginUtils.copyNoxEntity(roleEntity, com.nox.client.entity.KSUserRoleEntity.class);
        this.payContext.onEnterGame(clientRole, new com.nox.client.listener.OnEntryListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void gameLog(KSPointLogEntity.NoxLogType logType, KSPointLogEntity entity, final OnLogEndListener listener) {
        com.nox.client.entity.KSPointLogEntity point = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSPointLogEntity.class);
        // The log type is mapped by enum constant name. valueOf throws IllegalArgumentException if
        // the client enum has no constant with that name, and a null logType fails with
        // NullPointerException.
        point.setLogType(com.nox.client.entity.KSPointLogEntity.NoxLogType.valueOf(logType.name()));
        // The action type and status are always forced to SDK and SUCCESS, overriding whatever the
        // copied entity carried.
        point.setActionType(com.nox.client.entity.KSPointLogEntity.NoxActionType.SDK);
        point.setActionStatus(com.nox.client.entity.KSPointLogEntity.NoxActionStatus.SUCCESS);
        this.payContext.trackPointLog(point, new com.nox.client.listener.OnLogEndListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void exitGame(final OnExitListener listener) {
        // Exiting is routed through showUserCenter, and the caller's exit listener receives that
        // call's event.
        this.payContext.showUserCenter(new com.nox.client.listener.OnExitListener() {
            public void finish(NoxEvent<String> event) {
                listener.finish(event);
            }
        });
    }

    @Override
    public void superLogin(KSUserEntity userEntity, final OnLoginListener listener) {
        com.nox.client.entity.KSUserEntity clientUser = PluginUtils.copyNoxEntity(userEntity, com.nox.client.entity.KSUserEntity.class);
        this.userContext.login(clientUser, new com.nox.client.listener.OnLoginListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSUserEntity> event) {
                // The raw NoxEvent is rebuilt with the same status and exception. Its object is
                // converted from the client KSUserEntity to the exported one so the listener sees
                // only exported types.
                NoxEvent ksKSUserEntityNoxEvent = new NoxEvent(event.getStatus());
                ksKSUserEntityNoxEvent.setException(event.getException());
                ksKSUserEntityNoxEvent.setObject(PluginUtils.copyNoxEntity(event.getObject(), KSUserEntity.class));
                listener.finish(ksKSUserEntityNoxEvent);
            }
        });
    }

    @Override
    public void superPreVerify(String url, KSUserEntity userEntity, final OnLoginListener listener) {
        com.nox.client.entity.KSUserEntity clientUser = PluginUtils.copyNoxEntity(userEntity, com.nox.client.entity.KSUserEntity.class);
        // preVerify receives the url unchanged along with the converted user entity.
        this.userContext.preVerify(url, clientUser, new com.nox.client.listener.OnLoginListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSUserEntity> event) {
                NoxEvent ksKSUserEntityNoxEvent = new NoxEvent(event.getStatus());
                ksKSUserEntityNoxEvent.setException(event.getException());
                ksKSUserEntityNoxEvent.setObject(PluginUtils.copyNoxEntity(event.getObject(), KSUserEntity.class));
                listener.finish(ksKSUserEntityNoxEvent);
            }
        });
    }

    @Override
    public void superTokenVerify(String url, KSUserEntity userEntity, final OnLoginListener listener) {
        com.nox.client.entity.KSUserEntity clientUser = PluginUtils.copyNoxEntity(userEntity, com.nox.client.entity.KSUserEntity.class);
        // The same preVerify call and result conversion are used here as in superPreVerify.
        this.userContext.preVerify(url, clientUser, new com.nox.client.listener.OnLoginListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSUserEntity> event) {
                NoxEvent ksKSUserEntityNoxEvent = new NoxEvent(event.getStatus());
                ksKSUserEntityNoxEvent.setException(event.getException());
                ksKSUserEntityNoxEvent.setObject(PluginUtils.copyNoxEntity(event.getObject(), KSUserEntity.class));
                listener.finish(ksKSUserEntityNoxEvent);
            }
        });
    }

    @Override
    public void consume(KSConsumeEntity entity, KSUserRoleEntity roleEntity, final OnConsumeListener listener) {
        com.nox.client.entity.KSConsumeEntity consumeEntity = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSConsumeEntity.class);
        // Role precedence: an explicit roleEntity wins. Without one, the payment context's current
        // role fills the role id and name. If both are null, the role fields stay as copied from
        // entity.
        if (roleEntity == null) {
            // getUserRole is called again for the id and the name; a role cleared between those
            // calls would cause a NullPointerException.
            if (this.paymentContext.getUserRole() != null) {
                consumeEntity.setRoleId(this.paymentContext.getUserRole().getRoleId());
                consumeEntity.setRoleName(this.paymentContext.getUserRole().getRoleName());
            }
        } else {
            consumeEntity.setRoleId(roleEntity.getRoleId());
            consumeEntity.setRoleName(roleEntity.getRoleName());
        }

        // The client KSPayResult in the callback is converted to the exported KSPayResult before
        // the listener sees it. Status and exception are carried over as they are.
        this.paymentContext.startConsume(consumeEntity, new com.nox.client.listener.OnConsumeListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSPayResult> event) {
                NoxEvent ksKSPayResultNoxEvent = new NoxEvent(event.getStatus());
                ksKSPayResultNoxEvent.setException(event.getException());
                KSPayResult entity = PluginUtils.copyNoxEntity(event.getObject(), KSPayResult.class);
                ksKSPayResultNoxEvent.setObject(entity);
                listener.finish(ksKSPayResultNoxEvent);
            }
        });
    }

    @Override
    public void superStartConsume(KSThirdConsumeEntity entity, final OnThirdConsumeListener listener) {
        // Third-party consumption goes to thirdPartyConsume, and the listener receives a
        // KSThirdOrder rather than a pay result.
        com.nox.client.entity.KSThirdConsumeEntity thirdConsumeEntity = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSThirdConsumeEntity.class);
        this.paymentContext.thirdPartyConsume(thirdConsumeEntity, new com.nox.client.listener.OnThirdConsumeListener() {
            @Override
            public void finish(NoxEvent<com.nox.client.entity.KSThirdOrder> event) {
                NoxEvent ksKSThirdOrderNoxEvent = new NoxEvent(event.getStatus());
                ksKSThirdOrderNoxEvent.setException(event.getException());
                KSThirdOrder entity = PluginUtils.copyNoxEntity(event.getObject(), KSThirdOrder.class);
                ksKSThirdOrderNoxEvent.setObject(entity);
                listener.finish(ksKSThirdOrderNoxEvent);
            }
        });
    }

    @Override
    public void bindPayResultService(KSConsumeEntity entity, KSThirdConsumeEntity thirdConsumeEntity, final OnConsumeListener listener) {
        com.nox.client.entity.KSConsumeEntity consumeEntity = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSConsumeEntity.class);
        // The third-party entity is serialized to JSON and carried in the consume entity's extraB
        // field. This lets one rechargeAndConsume call transport both payloads, and the JSON is
        // also written to the debug log.
        String thirdJson = ResourceUtils.toJson(thirdConsumeEntity);
        consumeEntity.setExtraB(thirdJson);
        Logger.debug("ContextProxy ThirdJson", thirdJson);
        // Same result conversion as consume, but the order goes through rechargeAndConsume, and
        // the role fields are never filled in from the payment context.
        this.paymentContext.rechargeAndConsume(consumeEntity, new com.nox.client.listener.OnConsumeListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSPayResult> event) {
                NoxEvent ksKSPayResultNoxEvent = new NoxEvent(event.getStatus());
                ksKSPayResultNoxEvent.setException(event.getException());
                KSPayResult entity = PluginUtils.copyNoxEntity(event.getObject(), KSPayResult.class);
                ksKSPayResultNoxEvent.setObject(entity);
                listener.finish(ksKSPayResultNoxEvent);
            }
        });
    }

    /**
     * Overload without third-party data: extraB keeps whatever value was copied from entity
     * instead of being set to JSON.
     */
    @Override
    public void bindPayResultService(KSConsumeEntity entity, final OnConsumeListener listener) {
        com.nox.client.entity.KSConsumeEntity consumeEntity = PluginUtils.copyNoxEntity(entity, com.nox.client.entity.KSConsumeEntity.class);
        this.paymentContext.rechargeAndConsume(consumeEntity, new com.nox.client.listener.OnConsumeListener() {
            public void finish(NoxEvent<com.nox.client.entity.KSPayResult> event) {
                NoxEvent ksKSPayResultNoxEvent = new NoxEvent(event.getStatus());
                ksKSPayResultNoxEvent.setException(event.getException());
                KSPayResult entity = PluginUtils.copyNoxEntity(event.getObject(), KSPayResult.class);
                ksKSPayResultNoxEvent.setObject(entity);
                listener.finish(ksKSPayResultNoxEvent);
            }
        });
    }
}
