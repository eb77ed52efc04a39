package com.telvovex.sdk.noxpay.ui.presenter;

import android.content.Intent;
import android.net.Uri;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.noxpay.ui.model.UserCenterModel;
import com.telvovex.sdk.noxpay.ui.qrcode.QrCodeRequest;
import com.telvovex.sdk.noxpay.ui.view.UserCenterFragment;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSMyOrderEntity;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;

/**
 * The user center's work: it loads the user, the balance, the exclusive coin, the message dots,
 * the app download info and the first page of orders into the model and redraws each part as it
 * comes; it logs out, saves a cleared dot and downloads an advertised game. The state's flags record
 * which loads have come back (currentFlag) and which of them succeeded (successFlag).
 */
public final class UserCenterPresenter {

    /**
     * Each FLAG_ value is its own bit, so the loads can be combined in one int; all five together
     * make 31.
     */
    private static final String TAG = UserCenterPresenter.class.getName();
    public static final int FLAG_BALANCE = 1;
    public static final int FLAG_EXCLUSIVE = 2;
    public static final int FLAG_DOTS = 4;
    public static final int FLAG_QR_CODE = 8;
    public static final int FLAG_ORDERS = 16;

    public final WeakReference<UserCenterFragment> fragment;
    private final State state = new State();

    public UserCenterPresenter(UserCenterFragment fragment) {
        this.fragment = new WeakReference<UserCenterFragment>(fragment);
    }

    public final State getState() {
        return state;
    }

    /**
     * The screen's data, which tells whether the game can be downloaded.
     */
    public final UserCenterModel getModel() {
        return fragment.get().getModel();
    }

    /**
     * Every answer sets its bit in currentFlag, but only code 0 sets it in successFlag. For
     * example, a failed balance and loaded orders give currentFlag 17 and successFlag 16.
     */
    private void loaded(int flag, ApiResult result) {
        Logger.log(TAG, "load " + flag + " status:" + result.getCode());
        state.currentFlag |= flag;
        if (result.getCode() == 0) {
            state.successFlag |= flag;
        }
    }

    public final void load() {
        // The profile load sets no flag; its answer only redraws the account.
        final UserManager userContext = (UserManager) ServiceLocator.get("user_context");
        userContext.loadUserProfile(new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                UserCenterFragment view = fragment.get();
                if (view != null && result.getCode() == 0) {
                    // the profile, with the session's token that the gift pages sign in with
                    result.getData().setAccessToken(userContext.getUser().getAccessToken());
                    view.getModel().setUser(result.getData());
                    view.refreshAccount();
                }
            }
        });
        // Each answer redraws only its own part, so the loads may come back in any order.
        WealthContext wallet = (WealthContext) ServiceLocator.get("wealth_context");
        wallet.queryBalance(new ConfigCallback<KSBalanceEntity>() {
            @Override
            public void finish(ApiResult<KSBalanceEntity> result) {
                loaded(FLAG_BALANCE, result);
                UserCenterFragment view = fragment.get();
                if (view != null && result.getCode() == 0) {
                    view.getModel().setBalance(result.getData());
                    // The balance is cached as well as kept in the model.
                    ContextCache.getInstance().putObject("CACHE_KEY_BALANCE", result.getData());
                    view.refreshBalance();
                }
            }
        });
        wallet.queryExclusiveBalanceList(new ConfigCallback<KSAppUserExclusiveEntity>() {
            @Override
            public void finish(ApiResult<KSAppUserExclusiveEntity> result) {
                loaded(FLAG_EXCLUSIVE, result);
                UserCenterFragment view = fragment.get();
                // A null list leaves the model and cache as they were, though the flag still
                // counts as succeeded.
                if (view != null && result.getCode() == 0 && result.getDataList() != null) {
                    view.getModel().setExclusiveList(result.getDataList());
                    ContextCache.getInstance().putList("CACHE_KEY_EXCLUSIVE_LIST", result.getDataList(), KSAppUserExclusiveEntity.class);
                    view.refreshExclusive();
                }
            }
        });
        wallet.syncAppMsgUcList(new ConfigCallback<KSAppMsgUcEntity>() {
            @Override
            public void finish(ApiResult<KSAppMsgUcEntity> result) {
                loaded(FLAG_DOTS, result);
                UserCenterFragment view = fragment.get();
                if (view != null && result.getCode() == 0) {
                    view.getModel().setDotList(result.getDataList());
                    view.refreshDots();
                }
            }
        });
        // This load sets FLAG_QR_CODE only through onLoaded; its failure path in QrCodeRequest
        // sets no flag.
        new QrCodeRequest(this).run();
        // The page size comes from the integer resource "nox_page_size", so the fragment must be
        // attached to an activity when load runs.
        int pageSize = fragment.get().getActivity().getResources().getInteger(
                ResourceUtils.getIntegerId(fragment.get().getActivity(), "nox_page_size"));
        // Page 1 is the first page; the total is kept with it for later pages.
        wallet.queryOrderPage(1, pageSize, new ConfigCallback<KSMyOrderEntity>() {
            @Override
            public void finish(ApiResult<KSMyOrderEntity> result) {
                loaded(FLAG_ORDERS, result);
                UserCenterFragment view = fragment.get();
                if (view != null && result.getCode() == 0) {
                    view.getModel().setOrders(result.getDataList(), result.getTotal());
                    view.refreshOrders();
                }
            }
        });
    }

    /**
     * The download info has come: the parts drawn from it are drawn again.
     */
    public final void onLoaded() {
        // Both bits are set together, so the download info counts as succeeded whenever this is
        // called.
        state.currentFlag |= FLAG_QR_CODE;
        state.successFlag |= FLAG_QR_CODE;
        UserCenterFragment view = fragment.get();
        if (view != null) {
            view.refreshActive();
            view.refreshAds();
        }
    }

    /**
     * Logs the user out, then stops the float ball and closes the user center.
     */
    public final void logout() {
        ((UserManager) ServiceLocator.get("user_context")).logout(new ConfigCallback() {
            @Override
            public void finish(ApiResult result) {
                Logger.log(TAG, "logout status:" + result.getCode());
                UserCenterFragment view = fragment.get();
                if (view != null) {
                    // The ball service stops and the screen closes whatever code the logout
                    // returned.
                    NavigationManager.stopBallService(view.getActivity());
                    view.getController().closeActivity();
                }
            }
        });
    }

    /**
     * The ticket dot whose count was cleared goes to the wallet, which updates the cached dots
     * and the server.
     */
    public final void saveDots() {
        UserCenterFragment view = fragment.get();
        // Without a ticket dot, nothing is sent.
        if (view != null && view.getModel().getTicketDot() != null) {
            ((WealthContext) ServiceLocator.get("wealth_context")).markMessageRead(view.getModel().getTicketDot());
        }
    }

    /**
     * Downloads the game of the ad at the index through the system's browser.
     */
    public final void download(int adIndex) {
        UserCenterFragment view = fragment.get();
        // An index past the end of the ads is ignored.
        if (view != null && adIndex < view.getModel().getAds().size()) {
            String url = view.getModel().getAds().get(adIndex).getDownloadUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getActivity().startActivity(intent);
        }
    }

    /**
     * The flags of the loads that have come back, and of those that succeeded.
     */
    public static final class State {
        /**
         * Both fields hold sums of the FLAG_ bits: currentFlag for loads that answered,
         * successFlag for those with code 0.
         */
        public int currentFlag;
        public int successFlag;
    }
}
