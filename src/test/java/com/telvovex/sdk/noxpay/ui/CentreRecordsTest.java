/*
 * Tests the record pages of the user centre. consume() makes real orders on the fake server:
 * consumeWithoutOrder creates an order and directPay pays it from the balance, with an optional
 * coupon or exclusive coin. Each test then opens the centre with a tap on the ball, taps a record
 * row and reads the rows of the page's list. rotate() recreates the screen, and the tests check
 * that the page and its state survive this without new requests where that matters.
 */
package com.telvovex.sdk.noxpay.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user centre's records: orders, the coin log, vouchers and coupons, exclusive coins. */
@RunWith(RobolectricTestRunner.class)
public class CentreRecordsTest extends CentreTestBase {

    /** The game's consume paid from the balance, without the consume screen: its order. */
    private void consume(String goods, long coin, String disKey, KSAppUserExclusiveEntity exclusive) throws Exception {
        // A snapshot of the user's balance on the server, handed to directPay.
        KSBalanceEntity balance = new KSBalanceEntity();
        balance.setBalanceCoin(fixture.server.pay.balance(uid));
        KSConsumeEntity consume = new KSConsumeEntity();
        consume.setGoodsTitle(goods);
        consume.setOrderCoin(coin);
        List<ApiResult<KSConsumeEntity>> done = new ArrayList<>();
        PaymentContext payment = (PaymentContext) ServiceLocator.get("payment_context");
        // The first result in done is the created order. directPay adds the second, which must
        // have code 0.
        payment.consumeWithoutOrder(consume, done::add);
        PlatformFixture.await(() -> done.size() == 1);
        consume = done.get(0).getData();
        consume.setDisKey(disKey);
        // The discount rate is set to "8" only when a coupon key is given; otherwise both are
        // null.
        consume.setDisRate(disKey == null ? null : "8");
        consume.setExKey(exclusive == null ? null : exclusive.getExKey());
        payment.directPay(fixture.game, consume, balance, exclusive, done::add);
        PlatformFixture.await(() -> done.size() == 2);
        assertEquals(0, done.get(1).getCode());
    }

    /**
     * Goods are named 灵石0 to 灵石(count-1), so the newest order is 灵石(count-1).
     */
    private void consumes(int count, long coin) throws Exception {
        for (int i = 0; i < count; i++) {
            consume("灵石" + i, coin, null, null);
        }
    }

    /** The screen recreated as on a rotation, once its prompt has gone. */
    private void rotate(ActivityController<NoxActivity> screen) throws Exception {
        // Waits up to 500 ms for the PROMPT fragment to go, then replaces centre with the
        // recreated activity.
        PlatformFixture.await(Duration.ofMillis(500), () -> centre.getFragmentManager().findFragmentByTag("PROMPT") == null);
        centre = screen.recreate().get();
    }

    @Test
    public void ordersPageToTheirTotal() throws Exception {
        // 12 orders of 100 each fit easily within a balance of 100000.
        fixture.server.pay.setBalance(uid, 100000);
        consumes(12, 100);
        ActivityController<NoxActivity> screen = tapBall();
        PlatformFixture.await(() -> text("tv_order").contains("12"));
        view("rl_order").performClick();
        RecyclerView list = list();
        // The newest order comes first, so row 0 is 灵石11.
        assertEquals("灵石11", rowText(0, "tv_goods"));
        list.scrollBy(0, 10000);
        // Scrolling loads the second page; 13 items means the 12 orders plus the footer.
        PlatformFixture.await(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 10000);
        // the footer row tells that all are shown
        assertEquals("已经到底了", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
        // Two list requests: the first page and the one the scroll triggered.
        assertEquals(2, fixture.server.received("/pay.sdkvendor.example/ws/order/list").size());
        rotate(screen);   // the same orders, no more asked for
        // After recreation the same 13 items are shown, and the request count stays at 2.
        assertEquals(13, list().getAdapter().getItemCount());
        assertEquals(2, fixture.server.received("/pay.sdkvendor.example/ws/order/list").size());
    }

    @Test
    public void theCoinLogShowsTheDeals() throws Exception {
        fixture.server.pay.setBalance(uid, 1000);
        // Two deals of 150 each.
        consumes(2, 150);
        tapBall();
        view("rl_yeshen_currency").performClick();
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("xiuxian消费", rowText(0, "tv_item_left_top"));
        // An order of 150 coins is shown as -1.50, the coin count divided by 100 with two
        // decimals.
        assertEquals("-1.50", rowText(0, "tv_item_right"));
    }

    @Test
    public void vouchersAndCouponsUnderTheirTabs() throws Exception {
        fixture.server.pay.addVoucher(uid, "v1", 500, 0);
        // Vouchers appear under the left tab as 代金券v1 and coupons under the right tab as 折扣券c1.
        fixture.server.pay.addCoupon(uid, "c1", "8.5");
        ActivityController<NoxActivity> screen = tapBall();
        view("rl_ticket").performClick();
        assertEquals("代金券v1", rowText(0, "tv_title"));
        // Opening the rule checks the row's tb_rule toggle, and the check must survive recreation.
        list().getChildAt(0).findViewById(ResourceUtils.getId(centre, "ll_rule")).performClick();
        rotate(screen);   // the rule opened stays open
        assertTrue(((ToggleButton) list().getChildAt(0).findViewById(ResourceUtils.getId(centre, "tb_rule"))).isChecked());
        view("ll_tab_right").performClick();
        PlatformFixture.await(() -> rowText(0, "tv_title").equals("折扣券c1"));
        view("ll_tab_left").performClick();
        PlatformFixture.await(() -> rowText(0, "tv_title").equals("代金券v1"));
    }

    @Test
    public void withoutCouponsTheNoCouponsPageLeadsToTheHistory() throws Exception {
        fixture.server.pay.setBalance(uid, 1000);
        fixture.server.pay.addCoupon(uid, "c1", "8");
        // Paying with c1 uses it up, so the coupon tab has none and offers the history link
        // instead.
        consume("灵石", 100, "c1", null);
        ActivityController<NoxActivity> screen = tapBall();
        view("rl_ticket").performClick();
        PlatformFixture.await(() -> view("ll_tab_right") != null);
        view("ll_tab_right").performClick();
        PlatformFixture.await(() -> view("tv_view_history") != null && view("tv_view_history").getVisibility() == View.VISIBLE);
        view("tv_view_history").performClick();
        // The history lists the used coupon c1, and the list is still shown after recreation.
        PlatformFixture.await(() -> rowText(0, "tv_title").equals("折扣券c1"));
        rotate(screen);
        assertEquals("折扣券c1", rowText(0, "tv_title"));
    }

    @Test
    public void exclusiveCoinsListAndLog() throws Exception {
        fixture.server.pay.setBalance(uid, 1000);
        // One exclusive balance of 300 for this app and one of 200 for app 1002 give two rows.
        KSAppUserExclusiveEntity mine = fixture.server.pay.setExclusive(uid, PlatformFixture.APP_ID, 300, null);
        fixture.server.pay.setExclusive(uid, "1002", 200, null);
        // The consume of 100 is paid from this app's exclusive coins.
        consume("灵石", 100, null, mine);
        ActivityController<NoxActivity> screen = tapBall();
        view("rl_exclusive").performClick();
        assertEquals(2, list().getAdapter().getItemCount());
        list().getChildAt(0).performClick();
        // Tapping the first row opens its log, where 100 coins show as -1.00.
        PlatformFixture.await(() -> view("tv_item_right") != null && rowText(0, "tv_item_right").equals("-1.00"));
        rotate(screen);
        assertEquals("-1.00", rowText(0, "tv_item_right"));
    }
}
