/*
 * Loads the locally stored cloud-phone config. loadConfig looks for config.dat in the app-private
 * nox_config directory. If the file is there, it hands it to a ConfigReadTask on a new thread,
 * which reads it through readFileContents, decrypts it with the ConfigKeyProvider cipher and
 * parses it. The callback therefore fires on that background thread when the file exists. When it
 * does not exist, the callback fires synchronously on the caller's thread with code 1.
 */
package com.telvovex.sdk.noxpay;

import android.content.Context;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.encrypt.BaseCipher;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.FileUtils;
import com.telvovex.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class ConfigFileLoader {
    private Context context;

    public ConfigFileLoader(Context context) {
        this.context = context;
    }

    /**
     * Joins the file's lines with their line breaks dropped, so a file holding "a", newline, "b"
     * reads back as "ab". Returns null instead of throwing when the file cannot be opened or read.
     */
    static String readFileContents(File path) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String fileContent = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            fileContent = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    public final void loadConfig(ConfigCallback callback) {
        // Android's getDir creates the directory in the app's private storage if it does not exist
        // yet.
        File configDir = context.getDir("nox_config", Context.MODE_PRIVATE);
        File configFile = new File(configDir, "config.dat");
        if (configFile.exists()) {
            Logger.debug("cloudphoneConfig", "config file exists.");
            ConfigReadTask configReadTask = new ConfigReadTask(this, configFile, callback);
            new Thread(configReadTask).start();
            return;
        }
        callback.finish(new ApiResult<>(1));
    }

    static final class ConfigKeyProvider extends BaseCipher {
        @Override
        public final String getKey(String iv, String key) {
            // The cipher key is the hash of the iv, a fixed salt and the key concatenated in that
            // order, so changing the order or the salt changes every derived key.
            return FileUtils.getStringHash(iv + "KEY_SALT_PLACEHOLDER" + key);
        }
    }
}
