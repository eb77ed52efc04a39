package com.telvovex.sdk.user;

import com.nox.client.entity.KSUserEntity;

/**
 * Sends the newly bound user's info to the server from a background thread; nobody waits for the
 * answer.
 */
final class UserSyncThread extends Thread {
    private UserBindCallback owner;
    private KSUserEntity user;

    UserSyncThread(UserBindCallback owner, KSUserEntity user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void run() {
        // A null callback is passed, so no caller waits on this submission.
        owner.owner.submitUserInfo(user, null);
    }
}
