/*
 * Part of the stand-in for the game platform's server (see PlatformServer): the pay service,
 * pay.sdkvendor.example/ws/..., answering from its own records of each player: the coin balance,
 * vouchers, discount coupons and exclusive coins a run gives it, and the consume orders, recharges
 * and deals that the SDK's requests create. Billing is a stand-in too: a recharge stays unpaid
 * until a test's own call (markPaid, markFailed) settles it.
 */
package platform;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSMyOrderEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSThirdConsumeEntity;

import org.wltea.expression.ExpressionEvaluator;
import org.wltea.expression.datameta.Variable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Keeps each player's wallet in memory, keyed by uid, and answers the pay endpoints it routes on
 * the given PlatformServer. Every routed call passes through answer, which rejects a call with no
 * live access token or a bad sign and stores the request's app in a shared field. It then runs the
 * endpoint against the caller's wallet, turning an Integer result into an error reply and a list
 * into a signed reply. A consume order starts at status 0, becomes 2 when submit pays it, and
 * becomes 1 when cancelled. Recharges start pending and change only when markPaid or markFailed is
 * called, and markPaid credits the payer's balance.
 */
public final class PayDesk {

    private static final String PATH = "/pay.sdkvendor.example/ws/";
    /** A consume order the user does not have, one in another state, and too few coins to pay it. */
    private static final int ERR_NO_ORDER = 2102;
    private static final int ERR_STATE = 2103;
    private static final int ERR_BALANCE = 2104;
    /** Recharge states: waiting for the channel, paid, failed. */
    private static final int PENDING = 1;
    private static final int PAID = 2;
    public static final int FAILED = 3;

    /** One player's records. */
    private static final class Wallet {
        long balance;
        final List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<>();
        final List<KSAppActiveDiscountUserEntity> coupons = new ArrayList<>();
        final Map<String, KSAppUserExclusiveEntity> exclusives = new LinkedHashMap<>();
        final List<KSAppUserExclusiveLogEntity> exclusiveLogs = new ArrayList<>();
        final List<KSDealLogEntity> deals = new ArrayList<>();
    }

    private final PlatformServer server;
    private final Map<String, Wallet> wallets = new HashMap<>();
    private final Map<String, KSConsumeEntity> orders = new LinkedHashMap<>();
    private final Map<String, KSRechargeEntity> recharges = new LinkedHashMap<>();
    /** When each finished consume order was paid. */
    private final Map<String, Timestamp> paidAt = new HashMap<>();
    /** The uid each recharge belongs to. */
    private final Map<String, String> payers = new HashMap<>();
    private long lastId = System.currentTimeMillis() % 100000 * 1000;
    /** The app of the request being answered. */
    private KSAppEntity app;

    PayDesk(PlatformServer server) {
        this.server = server;
        server.route(PATH + "consume/order", call -> answer(call, KSConsumeEntity.class, this::order));
        server.route(PATH + "consume/submit", call -> answer(call, KSConsumeEntity.class, this::submit));
        server.route(PATH + "consume/confirm", call -> answer(call, KSConsumeEntity.class, (w, uid, c) -> settle(uid, c, 2)));
        server.route(PATH + "consume/cancel", call -> answer(call, KSConsumeEntity.class, (w, uid, c) -> settle(uid, c, 1)));
        server.route(PATH + "consume/third", call -> answer(call, KSThirdConsumeEntity.class, this::third));
        server.route(PATH + "recharge/order", call -> answer(call, KSRechargeEntity.class, this::recharge));
        server.route(PATH + "recharge/status", call -> answer(call, KSRechargeEntity.class, (w, uid, r) ->
                uid.equals(payers.get(r.getOrderId())) ? Collections.singletonList(recharges.get(r.getOrderId())) : Collections.emptyList()));
        server.route(PATH + "voucher/list", call -> answer(call, KSAppActiveVoucherUserEntity.class,
                (w, uid, v) -> page(w.vouchers, v.getPageNum(), v.getPageSize())));
        server.route(PATH + "discount/list", call -> answer(call, KSAppActiveDiscountUserEntity.class,
                (w, uid, d) -> page(coupons(w, false), d.getPageNum(), d.getPageSize())));
        server.route(PATH + "discount/history", call -> answer(call, KSAppActiveDiscountUserEntity.class,
                (w, uid, d) -> page(coupons(w, true), d.getPageNum(), d.getPageSize())));
        server.route(PATH + "wallet/balance", call -> answer(call, KSBalanceEntity.class, (w, uid, b) -> {
            b.setBalanceCoin(w.balance);
            return Collections.singletonList(b);
        }));
        server.route(PATH + "wallet/deal/list", call -> answer(call, KSDealLogEntity.class, (w, uid, d) -> w.deals));
        server.route(PATH + "exclusive/list", call -> answer(call, KSAppUserExclusiveEntity.class,
                (w, uid, e) -> new ArrayList<>(w.exclusives.values())));
        server.route(PATH + "exclusive/balance", call -> answer(call, KSAppUserExclusiveEntity.class, (w, uid, e) ->
                w.exclusives.containsKey(e.getAppId()) ? Collections.singletonList(w.exclusives.get(e.getAppId())) : Collections.emptyList()));
        server.route(PATH + "exclusive/log", call -> answer(call, KSAppUserExclusiveLogEntity.class, (w, uid, l) -> {
            List<KSAppUserExclusiveLogEntity> logs = new ArrayList<>();
            for (KSAppUserExclusiveLogEntity log : w.exclusiveLogs) {
                if (log.getAppId().equals(l.getAppId())) {
                    logs.add(log);
                }
            }
            return page(logs, l.getPageNum(), l.getPageSize());
        }));
        server.route(PATH + "order/list", call -> answer(call, KSMyOrderEntity.class, (w, uid, o) -> {
            List<KSMyOrderEntity> mine = new ArrayList<>();
            for (KSConsumeEntity order : orders.values()) {
                if (uid.equals(order.getUid()) && order.getConsumeStatus() == 2) {
                    KSMyOrderEntity row = new KSMyOrderEntity();
                    row.setOrderId(order.getOrderId());
                    row.setAppName(order.getAppName());
                    row.setGoodsTitle(order.getGoodsTitle());
                    row.setGoodsPrice(order.getPayedMoney());
                    row.setOrderTime(paidAt.get(order.getOrderId()));
                    row.setOrderNote("已完成");
                    mine.add(0, row);
                }
            }
            return page(mine, o.getPageNum(), o.getPageSize());
        }));
    }

    /** What an endpoint answers to the signed-in user's entity: a list, else an error number. */
    private interface Answer<T> {
        Object answer(Wallet wallet, String uid, T entity) throws Exception;
    }

    private synchronized <T extends KSBaseEntity> String answer(PlatformServer.Call call, Class<T> type, Answer<T> answer) throws Exception {
        PlatformServer.Account account = server.user(call);
        if (account == null) {
            return call.error(AccountDesk.ERR_ACCESS_TOKEN, "access token invalid");
        }
        T entity = call.entity(type);
        if (entity == null) {
            return call.error(PlatformServer.ERR_SIGN, "sign error");
        }
        app = call.envelope.getApp();
        Object result = answer.answer(wallet(account.uid), account.uid, entity);
        if (result instanceof Integer) {
            int errNum = (Integer) result;
            return call.error(errNum, errNum == ERR_NO_ORDER ? "订单不存在" : errNum == ERR_STATE ? "订单状态不符" : "余额不足");
        }
        return call.reply((List<KSBaseEntity>) result);
    }

    private Wallet wallet(String uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        return new PlatformServer.Page<>(all, Math.max(0, (pageNum - 1) * pageSize), pageSize);
    }

    private static List<KSAppActiveDiscountUserEntity> coupons(Wallet wallet, boolean used) {
        List<KSAppActiveDiscountUserEntity> coupons = new ArrayList<>();
        for (KSAppActiveDiscountUserEntity coupon : wallet.coupons) {
            if ((coupon.getIsUsed() == 2) == used) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /** The user's consume order of the id asked for, else (no id) a new one. */
    private Object order(Wallet wallet, String uid, KSConsumeEntity consume) {
        if (consume.getOrderId() != null) {
            KSConsumeEntity order = orders.get(consume.getOrderId());
            return order != null && uid.equals(order.getUid()) ? Collections.singletonList(order) : ERR_NO_ORDER;
        }
        consume.setOrderId(nextId());
        consume.setUid(uid);
        consume.setAppId(app.getAppId());
        consume.setAppName(app.getAppName());
        consume.setConsumeStatus(0);
        consume.setSign(null);
        orders.put(consume.getOrderId(), consume);
        return Collections.singletonList(consume);
    }

    /**
     * Pays the order with the preferential way it names (a voucher, a discount coupon or the
     * game's exclusive coins) and the balance: the balance and the ways used go down, a deal is
     * written and the game's reward rule, if any, adds exclusive coins.
     */
    private Object submit(Wallet wallet, String uid, KSConsumeEntity consume) throws Exception {
        KSConsumeEntity order = orders.get(consume.getOrderId());
        if (order == null || !uid.equals(order.getUid())) {
            return ERR_NO_ORDER;
        }
        if (order.getConsumeStatus() != 0) {
            return ERR_STATE;
        }
        long price = order.getOrderCoin();
        KSAppActiveVoucherUserEntity voucher = null;
        KSAppActiveDiscountUserEntity coupon = null;
        KSAppUserExclusiveEntity exclusive = null;
        long exCoin = 0;
        for (KSAppActiveVoucherUserEntity v : wallet.vouchers) {
            if (v.getVcKey().equals(consume.getVoucherKey()) && price >= v.getMinMoney()) {
                voucher = v;
                price = Math.max(0, price - v.getVcPrice());
            }
        }
        for (KSAppActiveDiscountUserEntity d : coupons(wallet, false)) {
            if (voucher == null && d.getDisKey().equals(consume.getDisKey())) {
                coupon = d;
                price = new BigDecimal(price).multiply(new BigDecimal(d.getDiscountRate())).divide(BigDecimal.TEN, 0, BigDecimal.ROUND_DOWN).longValue();
            }
        }
        KSAppUserExclusiveEntity ex = wallet.exclusives.get(order.getAppId());
        if (voucher == null && coupon == null && ex != null && ex.getExKey().equals(consume.getExKey())) {
            exclusive = ex;
            exCoin = Math.min(ex.getExCoin(), price);
            price -= exCoin;
        }
        if (wallet.balance < price) {
            return ERR_BALANCE;
        }
        wallet.balance -= price;
        wallet.vouchers.remove(voucher);
        if (coupon != null) {
            coupon.setIsUsed(2);
        }
        if (exclusive != null) {
            exclusive.setExCoin(exclusive.getExCoin() - exCoin);
            exclusiveLog(wallet, exclusive, 2, "消费抵扣", exCoin);
        }
        KSDealLogEntity deal = new KSDealLogEntity();
        deal.setId(nextId());
        deal.setUid(uid);
        deal.setOrderId(order.getOrderId());
        deal.setAppId(order.getAppId());
        deal.setAppName(order.getAppName());
        deal.setDealType(2);
        deal.setChangeCoin(price);
        deal.setCreateTime(new Timestamp(System.currentTimeMillis()));
        wallet.deals.add(0, deal);
        long rebate = 0;
        if (ex != null && ex.getRule() != null && ex.getRule().length() > 0) {
            List<Variable> money = Collections.singletonList(Variable.createVariable("money", (Object) price));
            rebate = new BigDecimal(ExpressionEvaluator.evaluate(ex.getRule(), money).toString()).longValue();
            ex.setExCoin(ex.getExCoin() + rebate);
            exclusiveLog(wallet, ex, 1, "消费返利", rebate);
        }
        order.setPayedType(consume.getPayedType());
        order.setPayedMoney(price);
        order.setRebateExCoin(rebate);
        order.setRechargeOrderId(consume.getRechargeOrderId());
        order.setConsumeStatus(2);
        paidAt.put(order.getOrderId(), new Timestamp(System.currentTimeMillis()));
        return Collections.singletonList(order);
    }

    private void exclusiveLog(Wallet wallet, KSAppUserExclusiveEntity exclusive, int dealType, String name, long coin) {
        KSAppUserExclusiveLogEntity log = new KSAppUserExclusiveLogEntity();
        log.setAppId(exclusive.getAppId());
        log.setExKey(exclusive.getExKey());
        log.setDealType(dealType);
        log.setDealTypeName(name);
        log.setChangeExCoin(coin);
        log.setCreateTime(new Timestamp(System.currentTimeMillis()));
        wallet.exclusiveLogs.add(0, log);
    }

    /** Confirms a paid order (status 2 stays), or cancels one not yet paid (status 1). */
    private Object settle(String uid, KSConsumeEntity consume, int status) {
        KSConsumeEntity order = orders.get(consume.getOrderId());
        if (order == null || !uid.equals(order.getUid())) {
            return ERR_NO_ORDER;
        }
        if (order.getConsumeStatus() != (status == 2 ? 2 : 0)) {
            return ERR_STATE;
        }
        order.setConsumeStatus(status);
        return Collections.singletonList(order);
    }

    /** A third party's consume: the order it is paid by, followed like a recharge (type 50). */
    private Object third(Wallet wallet, String uid, KSThirdConsumeEntity third) {
        KSRechargeEntity recharge = new KSRechargeEntity();
        recharge.setPayedType(50);
        newRecharge(uid, recharge);
        return Collections.singletonList(third);
    }

    /**
     * A recharge order for the amount, pending: a QR channel (25, 26) gets the code to scan in
     * its note, an app channel the order text its SDK is handed.
     */
    private Object recharge(Wallet wallet, String uid, KSRechargeEntity recharge) throws Exception {
        newRecharge(uid, recharge);
        Integer type = recharge.getPayedType();
        String order = "out_trade_no=" + recharge.getOrderId() + "&total_amount=" + recharge.getOrderMoney() + "&channel=" + type;
        recharge.setNote(type != null && (type == 25 || type == 26) ? qrCode(order) : order);
        return Collections.singletonList(recharge);
    }

    private void newRecharge(String uid, KSRechargeEntity recharge) {
        recharge.setOrderId(nextId());
        recharge.setPayedStatus(PENDING);
        recharge.setSign(null);
        recharges.put(recharge.getOrderId(), recharge);
        payers.put(recharge.getOrderId(), uid);
    }

    /** A code to scan, as a base64 PNG: the bits of the text's hash as black and white cells. */
    private static String qrCode(String text) throws Exception {
        // The image is 16 by 16 cells holding the 64 bits of the multiplied hash, so each bit
        // fills four cells: cell i shows bit i mod 64, and cells 0, 64, 128 and 192 match. It
        // follows no QR code layout, whose smallest symbol is 21 by 21 modules, so no scanner can
        // read the order text back from it. Two texts with the same hashCode give the same image.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        long bits = text.hashCode() * 0x9E3779B97F4A7C15L;
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, (bits >>> (i % 64) & 1) == 1 ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    // The records a run gives the platform, and what it reads back.

    public synchronized void setBalance(String uid, long coin) {
        wallet(uid).balance = coin;
    }

    public synchronized long balance(String uid) {
        return wallet(uid).balance;
    }

    public synchronized List<KSDealLogEntity> deals(String uid) {
        return new ArrayList<>(wallet(uid).deals);
    }

    public synchronized void addVoucher(String uid, String key, long price, long minMoney) {
        KSAppActiveVoucherUserEntity voucher = new KSAppActiveVoucherUserEntity();
        voucher.setVcKey(key);
        voucher.setVcTitle("代金券" + key);
        voucher.setVcPrice(price);
        voucher.setMinMoney(minMoney);
        voucher.setVcEndTime(new Timestamp(System.currentTimeMillis() + 86400000L * 30));
        wallet(uid).vouchers.add(voucher);
    }

    /** A discount coupon, its rate in tenths ("8.5" pays 85%). */
    public synchronized void addCoupon(String uid, String key, String rate) {
        KSAppActiveDiscountUserEntity coupon = new KSAppActiveDiscountUserEntity();
        coupon.setDisKey(key);
        coupon.setDisTitle("折扣券" + key);
        coupon.setDiscountRate(rate);
        coupon.setIsUsed(0);
        coupon.setDisEndTime(new Timestamp(System.currentTimeMillis() + 86400000L * 30));
        wallet(uid).coupons.add(coupon);
    }

    /** The game's exclusive coins and its reward rule (an expression in "money", or null). */
    public synchronized KSAppUserExclusiveEntity setExclusive(String uid, String appId, long coin, String rule) {
        KSAppUserExclusiveEntity exclusive = new KSAppUserExclusiveEntity();
        exclusive.setAppId(appId);
        exclusive.setAppName("xiuxian");
        exclusive.setExKey("ex" + appId);
        exclusive.setExCoin(coin);
        exclusive.setRule(rule);
        exclusive.setConsumeNote("本次消费可获得%s");
        wallet(uid).exclusives.put(appId, exclusive);
        return exclusive;
    }

    /** The newest recharge order (a channel's, a QR code's or a third party's), else null. */
    public synchronized String lastRecharge() {
        String last = null;
        for (String id : recharges.keySet()) {
            last = id;
        }
        return last;
    }

    /** Billing: the recharge is paid, and its money goes to the payer's balance with a deal. */
    public synchronized void markPaid(String orderId) {
        KSRechargeEntity recharge = recharges.get(orderId);
        recharge.setPayedStatus(PAID);
        recharge.setPayedTime(new Timestamp(System.currentTimeMillis()).toString());
        if (recharge.getOrderMoney() != null) {
            Wallet wallet = wallet(payers.get(orderId));
            wallet.balance += recharge.getOrderMoney();
            KSDealLogEntity deal = new KSDealLogEntity();
            deal.setId(nextId());
            deal.setOrderId(orderId);
            deal.setDealType(1);
            deal.setChangeCoin(recharge.getOrderMoney());
            deal.setRechargeType(String.valueOf(recharge.getPayedType()));
            deal.setCreateTime(new Timestamp(System.currentTimeMillis()));
            wallet.deals.add(0, deal);
        }
    }

    /** Billing: the recharge failed. */
    public synchronized void markFailed(String orderId) {
        recharges.get(orderId).setPayedStatus(FAILED);
    }
}
