/*
 * Maps a successful loader-info reply to a result code on the ConfigCallback, or hands the first
 * listed entity to prepareLoad. Checks run in order. An empty list gives 3106. With forceLoad, a
 * load type other than before-login gives 3105. A server version at or below 420 gives 3105. A
 * finished record with the same md5 and version gives 3105. A missing url or version code gives
 * 3101. Otherwise prepareLoad runs.
 */
package com.telvovex.sdk.loader;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSLoaderEntity;

import java.util.List;

final class UpgradeCallback implements ResultCallback<KSLoaderEntity> {
    private LoaderContext loader;
    private boolean forceLoad;
    private ConfigCallback callback;

    UpgradeCallback(LoaderContext loaderContext, boolean forceLoad, ConfigCallback callback) {
        this.loader = loaderContext;
        this.forceLoad = forceLoad;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(NoxResult<KSLoaderEntity> result) {
        if (result.getCode() == 0) {
            List<KSLoaderEntity> list = result.getList();
            // A null or empty list is routed through onFailure, so the caller gets 3106 with the
            // result's message.
            if (list == null || list.isEmpty()) {
                onFailure(result);
                return;
            }

            KSLoaderEntity entity = list.get(0);
            // Applies only when forceLoad is set; a null load type falls through to the upgrade
            // check.
            if (this.forceLoad && entity.getLoadType() != null
                    && entity.getLoadType().intValue() != KSLoaderEntity.LOAD_TYPE_BEFORE_LOGIN
                            .intValue()) {
                ApiResult<NoxConfigEntity> apiResult = new ApiResult<NoxConfigEntity>(3105);
                this.callback.finish(apiResult);
            } else { // 判断升级
                if (entity != null && entity.getApkUpgradeUrl() != null
                        && entity.getVersionCode() != null) {
                    int serverVersionCode = entity.getVersionCode();
                    // Example: a server version of 420 stops here with 3105, while 421 goes on to
                    // the md5 check.
                    if (serverVersionCode <= 420) {
                        Logger.debug("nox_loading",
                                "server version is " + serverVersionCode + " smaller than local "
                                        + 420 + ", ignore");
                        ApiResult<NoxConfigEntity> apiResult = new ApiResult<NoxConfigEntity>(3105);
                        this.callback.finish(apiResult);
                        return;
                    }
                    String serverMd5 = entity.getApkFileMd5();
                    // verifyVersion reads the record for this exact version code, so a finished
                    // download with the same md5 means there is nothing new to fetch.
                    if (this.loader.storage.verifyVersion(serverMd5, serverVersionCode)) {
                        Logger.debug("nox_loading", "md5 is same to local, ignore");
                        ApiResult<NoxConfigEntity> apiResult = new ApiResult<NoxConfigEntity>(3105);
                        this.callback.finish(apiResult);
                        return;
                    }
                    // prepareLoad may call finish itself with 3102, or start a download whose
                    // listener reports later.
                    this.loader.prepareLoad(entity, false, this.callback);
                    return;
                }
                // Reached when the url or version code is missing.
                ApiResult<NoxConfigEntity> apiResult = new ApiResult<NoxConfigEntity>(3101);
                this.callback.finish(apiResult);
            }
        }
    }

    @Override
    public final void onFailure(NoxResult<KSLoaderEntity> result) {
        Logger.debug("NoxLoaderContext", "Loader Fail");
        // Copies the failed result's message so the caller sees the reason it carried.
        ApiResult<NoxConfigEntity> apiResult = new ApiResult<>(3106);
        apiResult.setMessage(result.getMessage());
        this.callback.finish(apiResult);
    }
}
