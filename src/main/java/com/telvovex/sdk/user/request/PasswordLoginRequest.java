/*
 * Performs a username-and-password login and maps the server's error codes to SDK codes. The body
 * is form-encoded, not JSON: it holds the request token, device MAC and app id. When a user entity
 * is given, it also holds the URL-encoded username and the password encrypted with that entity's
 * public key. Two contexts are held: noxContext goes to NoxTask, and the separate context field
 * supplies the token, device and app data.
 */
package com.telvovex.sdk.user.request;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.utils.DeviceUtils;
import com.nox.client.entity.KSUserEntity;

import java.net.URLEncoder;

/**
 * 普通登录
 */
final class PasswordLoginRequest extends NoxTask<KSUserEntity, KSUserEntity> {
    private AbstractContext context;

    PasswordLoginRequest(AbstractContext noxContext, String schema, AbstractContext context) {
        super(noxContext, schema);
        this.context = context;
    }

    // 将服务端错误码转换为SDK状态码
    @Override
    protected final int toSDKStatus(int code) {
        // Only four codes are translated; for example, 100301 becomes 1115. Code 0 and any other
        // code, such as 42, come back unchanged.
        switch (code) {
            case 0:
                code = 0;
                break;
            case 100203:
                code = 1113;
                break;
            case 100301:
                code = 1115;
                break;
            case 100906:
                code = 1117;
                break;
            default:
                break;

        }
        return code;
    }

    /**
     * No exception leaves this method. If encryption or encoding throws, password stays empty. An
     * exception in the outer block returns only the fields appended up to that point. With a null
     * user, the public-key lookup throws inside the inner try, so the body holds just the three
     * common fields.
     */
    @Override
    protected final String makeRequestParams(TaskParams taskParams) {
        StringBuffer params = new StringBuffer();
        try {
            KSUserEntity user = (KSUserEntity) taskParams.getData();

            String plainPassword = user != null ? user.getPassword() : null;
            String password = "";
            try {
                String value = ResourceUtils.encrypt(plainPassword, user.getPublicKey());
                password = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
            }

            params.append("request_token=").append(context.getUser().getRequestToken());
            params.append("&mac=").append(DeviceUtils.getMac(context.getContext()));
            params.append("&appId=").append(context.getAppEntity().getAppId());
            if (user != null) {
                params.append("&username=").append(URLEncoder.encode(user.getUserName(), "UTF-8"));
                params.append("&password=").append(password);
            }

        } catch (Exception e) {
        }
        return params.toString();
    }
}
