/*
 * Runs on the thread started by ConfigFileLoader.loadConfig, so the callback is invoked off the
 * caller's thread. Receivers have to move to the main thread themselves before touching UI.
 */
package com.telvovex.sdk.noxpay;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.noxpay.config.CloudPhoneConfig;
import com.telvovex.sdk.utils.Logger;

import java.io.File;

/**
 * Reads, decrypts and parses the config file on a background thread, then reports code 0 along
 * with the parsed config, or code -1 when that fails.
 */
final class ConfigReadTask implements Runnable {
    private ConfigFileLoader loader;
    private ConfigCallback callback;
    private File configFile;

    ConfigReadTask(ConfigFileLoader loader, File configFile, ConfigCallback callback) {
        this.loader = loader;
        this.configFile = configFile;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // A null from readFileContents is passed on unchanged. Any exception from this or the
            // following steps ends in the catch below.
            String encryptedContent = ConfigFileLoader.readFileContents(configFile);
            Logger.debug("cloudphoneConfig", encryptedContent);
            String content = new ConfigFileLoader.ConfigKeyProvider().decrypt(encryptedContent, "", "");
            CloudPhoneConfig config = new CloudPhoneConfig();
            config.parse(content);

            ApiResult apiResult = new ApiResult<>(0);
            apiResult.setData(config);
            callback.finish(apiResult);
        } catch (Exception e) {
            Logger.error("cloudphoneConfig", e.toString());
            callback.finish(new ApiResult<>(-1, e.toString()));
        }
    }
}
