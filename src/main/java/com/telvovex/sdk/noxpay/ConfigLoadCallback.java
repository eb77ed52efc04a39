package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.noxpay.config.CloudPhoneConfig;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;

/**
 * Hands a loaded cloud phone config to the user context, which decides by it whether the login
 * is a cloud phone login; code 1 means there is no config file, -1 that it could not be read.
 */
final class ConfigLoadCallback implements ConfigCallback<CloudPhoneConfig> {

    ConfigLoadCallback(NoxPaySdk sdk) {
    }

    @Override
    public void finish(ApiResult<CloudPhoneConfig> result) {
        // Only code 0 carries data; 1 and -1 are logged and leave the user context's config as it
        // was.
        if (result.getCode() == 0) {
            UserManager.setConfigJson(result.getData().getJson());
        } else {
            Logger.debug("cloudphoneConfig", "no config, code=" + result.getCode());
        }
    }
}
