package com.telvovex.sdk.user.repository;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.request.AccountRequest;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

/**
 * The account requests of a token recovery: a new request token, and the login of the stored user.
 * They run at once, outside the task manager that waits for them.
 */
public final class UserRepository {

    private final AbstractContext context;

    public UserRepository(AbstractContext context) {
        this.context = context;
    }

    public void refreshRequestToken(ConfigCallback callback) {
        // The request token is asked for without a user, so a new, empty entity is sent.
        run(AccountRequest.createRequestToken(context), new KSUserEntity(), callback);
    }

    public void login(KSUserEntity user, ConfigCallback callback) {
        run(AccountRequest.createLogin(context), user, callback);
    }

    /**
     * Runs the request and hands its outcome to the callback: its code and message, and the first
     * user of the reply.
     */
    private void run(NoxTask<KSUserEntity, KSUserEntity> task, KSUserEntity user, final ConfigCallback callback) {
        task.registerCallback(new ResultCallback<KSUserEntity>() {
            @Override
            public void onSuccess(NoxResult<KSUserEntity> result) {
                // Success and failure end the same way, so the callback is always told, with the
                // status and message.
                finish(result);
            }

            @Override
            public void onFailure(NoxResult<KSUserEntity> result) {
                finish(result);
            }

            private void finish(NoxResult<KSUserEntity> result) {
                ApiResult<KSUserEntity> apiResult = new ApiResult<KSUserEntity>(result.getStatus(), result.getMessage());
                List<KSUserEntity> list = result.getList();
                // A reply with a null or empty list leaves the data null; only the first user is
                // kept.
                if (list != null && !list.isEmpty()) {
                    apiResult.setData(list.get(0));
                }
                AbstractContext.deliver(callback, apiResult);
            }
        });
        TaskParams params = new TaskParams();
        // The same user is sent as both the entity and the data of the task.
        params.setEntity(user);
        params.setData(user);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
