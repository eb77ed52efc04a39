/*
 * Applies the message list response to the fragment reached through the NewsListLoader's
 * controller. It sets the loader's finished bit, plus the success bit on status 0. On success it
 * stores the messages and calls loadNextPage; otherwise it shows the error message and clears
 * isRefreshing.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgEntity;

/**
 * 描述：新闻列表
 */
final class NewsListCallback implements ConfigCallback<KSAppMsgEntity> {

    private NewsListLoader owner;

    NewsListCallback(NewsListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSAppMsgEntity> result) {
        Logger.log(NewsListController.TAG, "appMsgList status:" + result.getStatus());
        // A collected fragment means the response is dropped and the loader's flags stay as they
        // were.
        if (owner.controller.fragmentRef.get() != null) {
            // Set on every status; only status 0 also sets the success bit below.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getListModel().setMessages(result.getDataList());
                owner.controller.fragmentRef.get().loadNextPage();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Reset whether the request succeeded or failed.
            owner.controller.fragmentRef.get().isRefreshing = false;
        }
    }

}
