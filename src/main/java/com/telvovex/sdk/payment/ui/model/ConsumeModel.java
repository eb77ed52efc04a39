package com.telvovex.sdk.payment.ui.model;

import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.payment.OrderService;
import com.telvovex.sdk.payment.WealthContext;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The consume screen's data: the consume, the user's vouchers, discount coupons, exclusive coin
 * and balance, and which one preferential way applies. Choosing a voucher, a coupon or the
 * exclusive coin sets the consume's keys and the money still to pay for the order (payedMoney);
 * the balance then covers what it can of that, and the rest is paid through a pay channel.
 */
public final class ConsumeModel implements Serializable {

    public enum PreferentialType {
        INITIAL, VOUCHER, DISCOUNT, EXCLUSIVE, NOT_USED, NONE
    }

    private PreferentialType preferentialType = PreferentialType.INITIAL;
    private KSConsumeEntity consume;
    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<KSAppActiveVoucherUserEntity>();
    private List<KSAppActiveDiscountUserEntity> discounts = new ArrayList<KSAppActiveDiscountUserEntity>();
    /**
     * -1 means no voucher is chosen; the same holds for discountIndex.
     */
    private int voucherIndex = -1;
    private int discountIndex = -1;
    private KSAppUserExclusiveEntity exclusive;
    private boolean exclusiveEnabled;
    private long exclusiveCoin;
    private KSBalanceEntity balance;
    private long balanceCoin;
    private long stillPay;
    private NoxConfigEntity payConfig;

    public final PreferentialType getPreferentialType() {
        return preferentialType;
    }

    public final void setPreferentialType(PreferentialType preferentialType) {
        this.preferentialType = preferentialType;
    }

    public final KSConsumeEntity getConsume() {
        return consume;
    }

    public final void setConsume(KSConsumeEntity consume) {
        this.consume = consume;
        // Sets payedMoney back to the full order coin. Call this before setVouchers, which reads
        // the consume's orderCoin.
        consume.setPayedMoney(consume.getOrderCoin());
    }

    public final List getVouchers() {
        return vouchers;
    }

    /**
     * Keeps the vouchers this order can use: those whose minimum amount (minMoney) it reaches.
     */
    public final void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        // Builds a new list, so the caller's list is not kept; a null list gives an empty one.
        this.vouchers = new ArrayList<KSAppActiveVoucherUserEntity>();
        for (int i = 0; vouchers != null && i < vouchers.size(); i++) {
            Long minMoney = vouchers.get(i).getMinMoney();
            // A null minMoney means no minimum. With orderCoin 500, minMoney 500 is kept and
            // minMoney 600 is dropped.
            if (minMoney == null || consume.getOrderCoin() >= minMoney) {
                this.vouchers.add(vouchers.get(i));
            }
        }
    }

    public final List getDiscounts() {
        return discounts;
    }

    public final void setDiscounts(List<KSAppActiveDiscountUserEntity> discounts) {
        // Unlike setVouchers, this keeps the caller's list itself, unfiltered.
        this.discounts = discounts == null ? new ArrayList<KSAppActiveDiscountUserEntity>() : discounts;
    }

    public final KSAppUserExclusiveEntity getExclusive() {
        return exclusive;
    }

    public final void setExclusive(KSAppUserExclusiveEntity exclusive) {
        this.exclusive = exclusive;
    }

    public final KSBalanceEntity getBalance() {
        return balance;
    }

    public final void setBalance(KSBalanceEntity balance) {
        this.balance = balance;
    }

    public final NoxConfigEntity getPayConfig() {
        return payConfig;
    }

    public final void setPayConfig(NoxConfigEntity payConfig) {
        this.payConfig = payConfig;
    }

    public final int getVoucherIndex() {
        return voucherIndex;
    }

    /**
     * Applies the voucher at the index (clearing any coupon or exclusive coin); -1 takes it off.
     */
    public final void setVoucherIndex(int index) {
        this.voucherIndex = index;
        if (index >= 0) {
            KSAppActiveVoucherUserEntity voucher = vouchers.get(index);
            // Only one preferential way holds at a time, so the coupon keys and the exclusive key
            // are cleared first.
            clearDiscount();
            exclusiveEnabled = false;
            consume.setExKey(null);
            consume.setVoucherKey(voucher.getVcKey());
            consume.setVoucherPrice(voucher.getVcPrice());
            consume.setPayedMoney(WealthContext.nonNegativeDiff(consume.getOrderCoin(), voucher.getVcPrice()));
        } else {
            clearVoucher();
            // payedMoney goes back to the full order coin even when a coupon or exclusive coin is
            // on.
            consume.setPayedMoney(consume.getOrderCoin());
        }
    }

    public final int getDiscountIndex() {
        return discountIndex;
    }

    /**
     * Applies the discount coupon at the index (clearing any voucher or exclusive coin); -1 takes
     * it off.
     */
    public final void setDiscountIndex(int index) {
        this.discountIndex = index;
        if (index >= 0) {
            KSAppActiveDiscountUserEntity discount = discounts.get(index);
            // Clears the voucher and the exclusive key, so only the coupon applies.
            clearVoucher();
            exclusiveEnabled = false;
            consume.setExKey(null);
            consume.setDisKey(discount.getDisKey());
            consume.setDisRate(discount.getDiscountRate());
            consume.setPayedMoney(OrderService.calculateDiscount(consume.getOrderCoin(), discount.getDiscountRate()));
        } else {
            clearDiscount();
            // payedMoney goes back to the full order coin even when a voucher or exclusive coin is
            // on.
            consume.setPayedMoney(consume.getOrderCoin());
        }
    }

    private void clearVoucher() {
        voucherIndex = -1;
        consume.setVoucherKey(null);
        consume.setVoucherPrice(null);
    }

    private void clearDiscount() {
        discountIndex = -1;
        consume.setDisKey(null);
        consume.setDisRate(null);
    }

    /**
     * Turns the exclusive coin on (clearing any voucher or coupon) or off.
     */
    public final void setExclusiveEnabled(boolean enabled) {
        this.exclusiveEnabled = enabled;
        if (enabled) {
            clearVoucher();
            clearDiscount();
        }
        // Runs both ways. When turned off it clears exKey and exclusiveCoin but leaves payedMoney
        // as it was.
        resetExclusive();
    }

    /**
     * Works out again what the exclusive coin covers of the order, when it is on.
     */
    public final void resetExclusive() {
        // A null exCoin counts as no exclusive coin.
        if (exclusiveEnabled && exclusive != null && exclusive.getExCoin() != null) {
            // Capped at the order. With exCoin 300 and orderCoin 500, exclusiveCoin is 300 and
            // payedMoney 200. With exCoin 800, exclusiveCoin is 500 and payedMoney 0.
            exclusiveCoin = Math.min(exclusive.getExCoin(), consume.getOrderCoin());
            consume.setExKey(exclusive.getExKey());
            consume.setPayedMoney(consume.getOrderCoin() - exclusiveCoin);
        } else {
            exclusiveCoin = 0;
            consume.setExKey(null);
        }
    }

    public final long computeExclusiveCoin() {
        return exclusiveCoin;
    }

    /**
     * Works out again what the balance covers of the money to pay.
     */
    public final void updateBalance() {
        // A missing, zero or negative balance covers nothing.
        if (balance != null && balance.getBalanceCoin() != null && balance.getBalanceCoin() > 0) {
            // With balance 150 and payedMoney 200, balanceCoin is 150.
            balanceCoin = Math.min(balance.getBalanceCoin(), consume.getPayedMoney());
        } else {
            balanceCoin = 0;
        }
    }

    public final long computeBalanceCoin() {
        return balanceCoin;
    }

    public final void computeDue() {
        // Uses balanceCoin from the last updateBalance, so call updateBalance after any change to
        // payedMoney. Example: payedMoney 200 minus balanceCoin 150 gives stillPay 50; it never
        // goes below 0.
        stillPay = Math.max(consume.getPayedMoney() - balanceCoin, 0);
    }

    public final long getStillPay() {
        return stillPay;
    }

    public final boolean isAvailable(PreferentialType type) {
        switch (type) {
            case VOUCHER:
                return !vouchers.isEmpty();
            case DISCOUNT:
                return !discounts.isEmpty();
            case EXCLUSIVE:
                // A null or zero exCoin means the exclusive way is not offered.
                return exclusive != null && exclusive.getExCoin() != null && exclusive.getExCoin() > 0;
            default:
                // INITIAL, NOT_USED and NONE are always available.
                return true;
        }
    }

    /**
     * Whether there is any preferential way to choose from.
     */
    public final boolean isPreferentialShown() {
        return isAvailable(PreferentialType.VOUCHER) || isAvailable(PreferentialType.DISCOUNT)
                || isAvailable(PreferentialType.EXCLUSIVE);
    }

    /**
     * Whether this game rewards the consume with exclusive coin.
     */
    public final boolean hasRebate() {
        // Only a non-empty rule counts as a rebate.
        return exclusive != null && exclusive.getRule() != null && exclusive.getRule().length() > 0;
    }

    /**
     * The game's exclusive coin entry, which carries its reward rule and notes.
     */
    public final KSAppUserExclusiveEntity getExclusiveRule() {
        return exclusive;
    }

    /**
     * Whether the chosen channel is a QR one (Alipay 25, WeChat 26).
     */
    public final boolean isQrCodePay() {
        Integer payedType = consume.getPayedType();
        // payedType is unboxed here, so == compares values; the null check has to come first.
        return payedType != null && (payedType == 25 || payedType == 26);
    }
}
