/*
 * Drives the consume screen that PaymentTestBase opens for a 600-coin order, shown as 6.00元,
 * against the fixture's pay server. Each test seeds the server first (balance, vouchers, coupon,
 * exclusive coin), because the screen reads them while it loads. The tests then check the amounts
 * shown, the balance and deal log after paying, the preferential way picked, and the status the
 * game's callback gets. A tap is followed by PlatformFixture.await until a view of the next screen
 * exists. One test calls PaymentContext directly instead of going through the screen.
 */
package com.telvovex.sdk.payment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSConsumeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The consume screen: paid from the balance, its preferential ways, refusals, its pay switches. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTest extends PaymentTestBase {

    @Test
    public void paidFromTheBalance() throws Exception {
        // A balance of 1000 covers the 600 order, so nothing is left to pay and no channel is
        // needed.
        fixture.server.pay.setBalance(uid, 1000);
        consume(600);
        assertEquals("灵石礼包", text("tv_goods"));
        assertEquals("6.00元", text("tv_price"));
        assertEquals("0.00元", text("tv_still_pay"));
        view("btn_pay").performClick();
        // btn_finish exists only on the result screen, so its appearance marks the pay as done.
        PlatformFixture.await(() -> view("btn_finish") != null);
        assertEquals("6.00元", text("tv_online_pay"));
        // 1000 - 600 = 400 remains.
        assertEquals(400, fixture.server.pay.balance(uid));
        KSDealLogEntity deal = fixture.server.pay.deals(uid).get(0);
        // The first deal logged records type 2 and the full 600 coins.
        assertEquals(Integer.valueOf(2), deal.getDealType());
        assertEquals(Long.valueOf(600), deal.getChangeCoin());
        view("btn_finish").performClick();
        // Finishing hands the game status 0.
        assertEquals(0, closed().getStatus());
    }

    @Test
    public void preferentialWaysPickedAsTheCodeSaysAndTheRestToPay() throws Exception {
        fixture.server.pay.setBalance(uid, 300);
        fixture.server.pay.addVoucher(uid, "v1", 100, 1000);   // needs 10.00, so not for this order
        fixture.server.pay.addVoucher(uid, "v2", 50, 0);
        fixture.server.pay.setExclusive(uid, PlatformFixture.APP_ID, 200, null);
        // With v1 out and no selection made, the screen applies v2 by default: 600 - 50 (v2) - 300
        // (balance) = 250, shown as 2.50元.
        consume(600);
        assertEquals("代金券", text("tv_way"));
        assertEquals("-0.50元", text("tv_voucher"));
        assertEquals("2.50元", text("tv_still_pay"));

        view("ll_select_voucher").performClick();
        PlatformFixture.await(() -> view("recycler_root") != null);
        // The voucher list is the second child of recycler_root.
        RecyclerView vouchers = (RecyclerView) ((ViewGroup) view("recycler_root")).getChildAt(1);
        PlatformFixture.await(() -> vouchers.getChildCount() > 0);
        // Only v2 is listed, since v1 is excluded by its 1000 minimum.
        assertEquals(1, vouchers.getAdapter().getItemCount());
        // Picking v2 again leaves the remaining amount unchanged.
        vouchers.getChildAt(0).findViewById(ResourceUtils.getId(screen.get(), "ll_voucher")).performClick();
        PlatformFixture.await(() -> view("tv_way") != null);
        assertEquals("2.50元", text("tv_still_pay"));

        view("ll_select_way").performClick();
        PlatformFixture.await(() -> view("ll_clear") != null);
        // No coupon was seeded, so the coupon row cannot be tapped and its text is greyed.
        assertFalse(view("ll_coupon").isClickable());
        assertEquals(Color.parseColor("#FFCCCCCC"), ((TextView) view("tv_coupon")).getCurrentTextColor());
        view("ll_exclusive").performClick();
        // The wait allows for the way screen's delay before it closes.
        PlatformFixture.await(Duration.ofMillis(300), () -> view("tv_way") != null);
        assertEquals("专属币", text("tv_way"));
        assertEquals("-2.00元", text("tv_exclusive"));
        // 600 - 200 (exclusive) - 300 (balance) = 100, shown as 1.00元.
        assertEquals("1.00元", text("tv_still_pay"));
    }

    @Test
    public void theCouponWayAppliesOnceItsCheckHasShown() throws Exception {
        fixture.server.pay.addVoucher(uid, "v2", 50, 0);
        fixture.server.pay.addCoupon(uid, "c1", "8");
        consume(600);
        view("ll_select_way").performClick();
        PlatformFixture.await(() -> view("ll_clear") != null);
        view("ll_coupon").performClick();
        assertEquals(View.VISIBLE, view("iv_coupon").getVisibility());   // the way screen stays for its 250 ms
        // No balance was seeded, so 4.80元 is what coupon c1 leaves of the 6.00 order once it
        // replaces v2.
        PlatformFixture.await(Duration.ofMillis(300), () -> view("tv_way") != null);
        assertEquals("4.80元", text("tv_still_pay"));
    }

    @Test
    public void theVoucherListKeepsItsVouchersOnARotation() throws Exception {
        fixture.server.pay.addVoucher(uid, "v2", 50, 0);
        consume(600);
        view("ll_select_voucher").performClick();
        PlatformFixture.await(() -> view("recycler_root") != null);
        // The PROMPT fragment must be gone first, so the vouchers have loaded before the rotation.
        PlatformFixture.await(Duration.ofMillis(500), () -> screen.get().getFragmentManager().findFragmentByTag("PROMPT") == null);
        screen.recreate();
        RecyclerView vouchers = (RecyclerView) ((ViewGroup) view("recycler_root")).getChildAt(1);
        // After recreate the new screen's list still holds the one voucher.
        assertEquals(1, vouchers.getAdapter().getItemCount());
    }

    /** The consume paid as the screen pays it when its balance query failed (no balance). */
    @Test
    public void exclusiveCoinCoveringTheOrderPaysItWithoutARecharge() throws Exception {
        KSAppUserExclusiveEntity exclusive = fixture.server.pay.setExclusive(uid, PlatformFixture.APP_ID, 800, null);
        com.nox.client.entity.KSConsumeEntity consume = new com.nox.client.entity.KSConsumeEntity();
        consume.setGoodsTitle("灵石礼包");
        consume.setOrderCoin(600L);
        List<ApiResult<com.nox.client.entity.KSConsumeEntity>> done = new ArrayList<>();
        // The payment context is fetched from the service locator under the key payment_context.
        PaymentContext payment = (PaymentContext) ServiceLocator.get("payment_context");
        // consumeWithoutOrder creates the order without the screen; its returned data becomes the
        // entity that is paid.
        payment.consumeWithoutOrder(consume, done::add);
        PlatformFixture.await(() -> done.size() == 1);
        consume = done.get(0).getData();
        // Setting the exclusive key makes the pay draw on the 800 exclusive coins.
        consume.setExKey(exclusive.getExKey());
        payment.directPay(fixture.game, consume, null, exclusive, done::add);
        PlatformFixture.await(() -> done.size() == 2);
        assertEquals(0, done.get(1).getCode());
        // 800 - 600 = 200 exclusive coins remain, and the server holds no recharge.
        assertEquals(Long.valueOf(200), exclusive.getExCoin());
        assertEquals(null, fixture.server.pay.lastRecharge());
    }

    @Test
    public void refusedWithoutSessionOrAmountAndCancelledFromTheScreen() throws Exception {
        consume(600);
        view("icon_back").performClick();
        // A back tap on the screen gives the game status 1509.
        assertEquals(1509, closed().getStatus());

        KSConsumeEntity free = new KSConsumeEntity();
        free.setOrderCoin(0L);
        // The cancelled consume's event is still in the list; clearing it makes index 0 this
        // call's result.
        events.clear();
        fixture.proxy.consume(free, null, events::add);
        PlatformFixture.await(() -> !events.isEmpty());
        // A zero amount is refused with 1510, and no screen opens.
        assertEquals(1510, events.get(0).getStatus());

        fixture.sdk.logoutAllUsers();
        events.clear();
        // The same entity with 600 coins, so only the missing session differs: status 1003.
        free.setOrderCoin(600L);
        fixture.proxy.consume(free, null, events::add);
        PlatformFixture.await(() -> !events.isEmpty());
        assertEquals(1003, events.get(0).getStatus());
    }

    @Test
    public void paySwitchesStayAfterAnotherPlayerLogsIn() throws Exception {
        fixture.server.addAccount("lin02", "pass02");
        List<ApiResult<Object>> out = new ArrayList<>();
        // The logout is awaited before lin02 logs in, so the consume below runs in the new
        // session.
        fixture.sdk.getUserContext().logout((ConfigCallback<Object>) out::add);
        PlatformFixture.await(() -> !out.isEmpty());
        fixture.login("lin02", "pass02");
        consume(600);
        assertEquals(21, view("ll_pay_1").getTag());   // WeChat's app is not installed here
        // The switches come from setUp's config and survive the change of player: Alipay (21)
        // first, then Alipay QR (25).
        assertEquals(25, view("ll_pay_2").getTag());
    }
}
