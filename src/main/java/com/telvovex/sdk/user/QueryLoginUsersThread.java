package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.user.store.UserRecord;
import com.nox.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the users stored on this device and hands them on as the result's list, the last one
 * saved first, each named by its phone, else its e-mail, else its account name.
 */
final class QueryLoginUsersThread extends Thread {
    private UserController controller;
    private ConfigCallback callback;

    QueryLoginUsersThread(UserController controller, ConfigCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResult<KSUserEntity> result;
        try {
            List<KSUserEntity> users = new ArrayList<KSUserEntity>();
            for (UserRecord record : controller.userDatabase.getUserRecords()) {
                KSUserEntity user = record.getUserEntity();
                // An empty phone counts as missing and falls to the e-mail; with neither, the
                // stored account name stays.
                if (user.getTelephone() != null && !"".equals(user.getTelephone())) {
                    // The name is overwritten on the entity the record returned, so the list holds
                    // the display name, not the account name.
                    user.setUserName(user.getTelephone());
                } else if (user.getEmail() != null && !"".equals(user.getEmail())) {
                    user.setUserName(user.getEmail());
                }
                users.add(user);
            }
            result = new ApiResult<KSUserEntity>(0);
            result.setList(users);
        } catch (Exception e) {
            // Any exception, even after some records were read, yields code 1 with the exception
            // text and no list.
            result = new ApiResult<KSUserEntity>(1, e.toString());
        }
        controller.complete(callback, result);
    }
}
