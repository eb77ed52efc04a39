/*
 * Drives the consume screen's loading and paying. loadInitial starts five requests at once: the
 * order, the balance, the exclusive coin, the discount coupons and the vouchers. Each callback
 * fills the fragment's model on success and then calls loaded, which counts pending down; on the
 * last return it sets enabled and redraws the screen. The pay config comes from the context cache
 * rather than a request. submit shows the loading dialog and hands the payment to ConsumePayTask.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.view.ConsumeFragment;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;

import java.lang.ref.WeakReference;

/**
 * The consume screen's work: it creates the consume's order (when the game gave none), loads the
 * user's balance, this game's exclusive coin, the vouchers and discount coupons and the pay
 * channels, and pays the consume. The screen acts on the user's taps only once everything has come.
 */
public final class ConsumeController {

    static final String TAG = ConsumeController.class.getName();

    /**
     * Held weakly so that a pending request does not keep a closed screen alive; ConsumePayTask
     * reads it too.
     */
    WeakReference<ConsumeFragment> fragmentRef;
    /**
     * Set once all five loads are back, whether they succeeded or not; nothing here clears it.
     */
    private boolean enabled;
    /**
     * The number of loads not yet returned. loadInitial sets it to 5, and loaded decrements it.
     */
    private int pending;

    public ConsumeController(ConsumeFragment fragment) {
        this.fragmentRef = new WeakReference<ConsumeFragment>(fragment);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void submit() {
        ConsumeFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.getDialogs().showLoading();
            new ConsumePayTask(this).run();
        }
    }

    public final void loadInitial() {
        ConsumeFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // This is the stored config, or a new empty NoxConfigEntity when the cache has none.
        fragment.getModel().setPayConfig(ContextCache.getInstance().getObject("CACHE_KEY_CONFIG", NoxConfigEntity.class, new NoxConfigEntity()));
        WealthContext wallet = (WealthContext) ServiceLocator.get("wealth_context");
        PaymentContext payment = (PaymentContext) ServiceLocator.get("payment_context");
        // Must match the five requests below. It is set before the first one starts, so a callback
        // that returns at once still counts down from 5.
        pending = 5;
        // Creates an order for the consume. On success the returned order id is written into the
        // model's consume, which ConsumePayTask later pays.
        payment.consumeWithoutOrder(fragment.getModel().getConsume(), new ConfigCallback<KSConsumeEntity>() {
            @Override
            public void finish(ApiResult<KSConsumeEntity> result) {
                ConsumeFragment fragment = fragmentRef.get();
                if (fragment != null && result.getCode() == 0) {
                    fragment.getModel().getConsume().setOrderId(result.getData().getOrderId());
                }
                loaded("order", result);
            }
        });
        wallet.queryBalance(new ConfigCallback<KSBalanceEntity>() {
            @Override
            public void finish(ApiResult<KSBalanceEntity> result) {
                ConsumeFragment fragment = fragmentRef.get();
                if (fragment != null && result.getCode() == 0) {
                    fragment.getModel().setBalance(result.getData());
                    // On success the balance is also kept in the context cache under
                    // CACHE_KEY_BALANCE.
                    ContextCache.getInstance().putObject("CACHE_KEY_BALANCE", result.getData());
                }
                loaded("balance", result);
            }
        });
        wallet.queryExclusiveBalance(new ConfigCallback<KSAppUserExclusiveEntity>() {
            @Override
            public void finish(ApiResult<KSAppUserExclusiveEntity> result) {
                ConsumeFragment fragment = fragmentRef.get();
                if (fragment != null && result.getCode() == 0) {
                    fragment.getModel().setExclusive(result.getData());
                }
                loaded("exclusive", result);
            }
        });
        // Page 1 with Integer.MAX_VALUE as the page size asks for every item in a single page; the
        // vouchers request below does the same.
        wallet.queryCoupons(1, Integer.MAX_VALUE, new ConfigCallback<KSAppActiveDiscountUserEntity>() {
            @Override
            public void finish(ApiResult<KSAppActiveDiscountUserEntity> result) {
                ConsumeFragment fragment = fragmentRef.get();
                if (fragment != null && result.getCode() == 0) {
                    fragment.getModel().setDiscounts(result.getDataList());
                }
                loaded("discounts", result);
            }
        });
        payment.queryVouchers(1, Integer.MAX_VALUE, new ConfigCallback<KSAppActiveVoucherUserEntity>() {
            @Override
            public void finish(ApiResult<KSAppActiveVoucherUserEntity> result) {
                ConsumeFragment fragment = fragmentRef.get();
                if (fragment != null && result.getCode() == 0) {
                    fragment.getModel().setVouchers(result.getDataList());
                }
                loaded("vouchers", result);
            }
        });
    }

    /**
     * Once the last of the loads is back, the screen is drawn and its taps are taken.
     */
    private void loaded(String what, ApiResult result) {
        Logger.log(TAG, what + " status:" + result.getCode());
        // Failed loads count down too, so the screen becomes enabled even when some requests fail.
        // The model values of those failed loads stay as they were.
        pending--;
        ConsumeFragment fragment = fragmentRef.get();
        // If the fragment is gone when pending reaches 0, nothing is drawn and enabled stays
        // false.
        if (pending == 0 && fragment != null) {
            enabled = true;
            fragment.updatePayButtons();
            fragment.refreshBalance();
            fragment.refreshViews();
        }
    }
}
