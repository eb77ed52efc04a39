/*
 * Asks the wallet service for every game's exclusive balance in one request. If the screen still
 * exists when the answer comes, the list goes into the fragment's model and the content state is
 * refreshed; otherwise the server's message is shown in an error dialog.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.ui.view.ExclusiveListFragment;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppUserExclusiveEntity;

import java.lang.ref.WeakReference;

/**
 * Loads the user's exclusive coin of every game into the exclusive list.
 */
public final class ExclusivePresenter {

    static final String TAG = ExclusivePresenter.class.getName();

    private WeakReference<ExclusiveListFragment> fragmentRef;

    public ExclusivePresenter(ExclusiveListFragment fragment) {
        this.fragmentRef = new WeakReference<ExclusiveListFragment>(fragment);
    }

    public final void loadData() {
        ((WealthContext) ServiceLocator.get("wealth_context")).queryExclusiveBalanceList(new ConfigCallback<KSAppUserExclusiveEntity>() {
            @Override
            public void finish(ApiResult<KSAppUserExclusiveEntity> result) {
                // Logged before the fragment check, so the status is recorded even after the
                // screen has closed.
                Logger.log(TAG, "exclusiveBalanceList status:" + result.getCode());
                ExclusiveListFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                // Code 0 passes the list on as it comes, even null; setLoadedExclusives and
                // updateContentState decide how an empty answer shows.
                if (result.getCode() == 0) {
                    fragment.getModel().setLoadedExclusives(result.getDataList());
                    fragment.updateContentState();
                } else {
                    fragment.getDialogs().showError(result.getMessage());
                }
            }
        });
    }
}
