/*
 * Requests page 1 of the coupon history, sized by the nox_page_size integer resource. Only an
 * answer with code 0 and a non-null list is stored in the fragment's model and the context cache
 * before the fragment is asked to update its history link. UserState answers whether a user is
 * logged in by asking the user service for an access token.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.ui.view.CouponNoneFragment;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.lang.ref.WeakReference;

/**
 * Loads the first page of the user's used and expired coupons, which decides whether the
 * no-coupon screen links to them; the page is also cached under CACHE_KEY_COUPON_HISTORY.
 */
public final class CouponNonePresenter {

    /**
     * Held weakly so a pending request does not keep a closed screen alive; each use reads it
     * again and stops on null.
     */
    private WeakReference<CouponNoneFragment> fragmentRef;

    public CouponNonePresenter(CouponNoneFragment fragment) {
        this.fragmentRef = new WeakReference<CouponNoneFragment>(fragment);
    }

    public final void loadData() {
        CouponNoneFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        int pageSize = fragment.getActivity().getResources().getInteger(ResourceUtils.getIntegerId(fragment.getActivity(), "nox_page_size"));
        ((WealthContext) ServiceLocator.get("wealth_context")).queryCouponHistory(1, pageSize, new ConfigCallback<KSAppActiveDiscountUserEntity>() {
            @Override
            public void finish(ApiResult<KSAppActiveDiscountUserEntity> result) {
                CouponNoneFragment fragment = fragmentRef.get();
                // Any failed or empty answer leaves the model, the cache and the view as they
                // were, and no error is shown.
                if (fragment != null && result.getCode() == 0 && result.getDataList() != null) {
                    fragment.getModel().setCoupons(result.getDataList());
                    ContextCache.getInstance().putList("CACHE_KEY_COUPON_HISTORY", result.getDataList(), KSAppActiveDiscountUserEntity.class);
                    // Runs after setCoupons, so the visibility is decided from the new list.
                    fragment.updateHistoryVisibility();
                }
            }
        });
    }

    public final UserState getUserState() {
        // The holder keeps no state, so each isLoggedIn call reads the token live.
        return new UserState();
    }

    /**
     * Whether a user is logged in.
     */
    public static final class UserState {
        public final boolean isLoggedIn() {
            return ((UserManager) ServiceLocator.get("user_context")).hasAccessToken();
        }
    }
}
