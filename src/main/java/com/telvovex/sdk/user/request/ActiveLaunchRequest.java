/*
 * Builds requests for two launch endpoints that share one result type, and turns a launch response
 * into a NoxResult. Each factory creates an instance through the private constructor, which calls
 * disableEncrypt, and then sets the default create method from ResourceUtils. When doEncrypt is
 * false, taskResultToNoxResult parses the plain response itself. Otherwise it defers to NoxTask.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSResponseResult;

/**
 * 活动启动相关接口
 * <p>
 */
public final class ActiveLaunchRequest extends NoxTask<KSAppActiveLaunchEntity, KSAppActiveLaunchEntity> {

    /**
     * isLoginLaunch is accepted but not stored. Both factories pass false.
     */
    private ActiveLaunchRequest(AbstractContext noxContext, String schema,boolean isLoginLaunch) {
        super(noxContext, schema);
        disableEncrypt();
    }

    // 启动launch接口
    public static ActiveLaunchRequest createLaunch(AbstractContext context) {
        // The schema joins the HTTP method and the endpoint with a colon. This factory and
        // createLoginLaunchInfo differ only in the endpoint.
        ActiveLaunchRequest req = new ActiveLaunchRequest(context, "POST:https://pay.sdk-vendor.example/ws/active/launch",false);
        req.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return req;
    }

    // login/launch接口
    public static ActiveLaunchRequest createLoginLaunchInfo(AbstractContext context) {
        ActiveLaunchRequest req = new ActiveLaunchRequest(context, "POST:https://pay.sdk-vendor.example/ws/active/login/launch/info",false);
        req.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
        return req;
    }


    /**
     * The code stored through setTotalRecords depends on where the response stops. A null response
     * gives 1. A nonzero network status is copied as is, so status 7 gives 7. A body that does not
     * parse as KSResponseResult gives 4 plus a fixed message. A parsed body gives toSDKStatus of
     * its error number and its message, and its content body is parsed as a list with getType().
     */
    @Override
    protected final NoxResult<KSAppActiveLaunchEntity> taskResultToNoxResult(ResponseParams responseParams) {
        NoxResult<KSAppActiveLaunchEntity> returnParams = null;
        if (!doEncrypt) {
            returnParams = new NoxResult<KSAppActiveLaunchEntity>();
            if (responseParams == null) {
                // responseParams为空
                returnParams.setTotalRecords(1);
            } else {
                if (responseParams.getStatus() != 0) {
                    // 网络请求状态错误
                    returnParams.setTotalRecords(responseParams.getStatus());
                } else {
                    KSResponseResult entity = (KSResponseResult) responseParams.parseBody(KSResponseResult.class);
                    if (entity == null) {
                        returnParams.setTotalRecords(4);
                        returnParams.setMessage("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                    } else {
                        returnParams.parseList(entity.getContentBody(), getType());
                        returnParams.setTotalRecords(toSDKStatus(entity.getErrNum()));
                        returnParams.setMessage(entity.getMessage());
                    }
                }
            }
        } else {
            returnParams = super.taskResultToNoxResult(responseParams);
        }
        return returnParams;
    }
}
