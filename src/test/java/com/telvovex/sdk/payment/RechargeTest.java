/*
 * Covers consumes that the balance cannot cover and that need a recharge first. An app channel is
 * answered through ChannelPay's screen; a QR code is paid when the server marks its recharge paid.
 * A third party's order is checked through the pay result service, which reports unpaid, paid or
 * failed. channelAnswers pairs the consume screen's started activity with a built
 * ChannelPay.Screen and delivers that screen's result back. Each test must set the server's paid
 * state before the channel answers, or before the status check.
 */
package com.telvovex.sdk.payment;

import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.export.entity.KSConsumeEntity;
import com.telvovex.sdk.export.entity.KSThirdConsumeEntity;
import com.telvovex.sdk.export.entity.KSThirdOrder;
import com.telvovex.sdk.export.listener.NoxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import paychannel.ChannelPay;
import platform.PayDesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A consume the balance does not cover, recharged by an app channel or a QR code; a third party's
 * order followed by the pay result service.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends PaymentTestBase {

    /** The channel's screen that the SDK opened closes, and its answer goes back to the consume screen. */
    private void channelAnswers() throws Exception {
        // Waits until the consume screen has started the channel's activity for a result.
        PlatformFixture.await(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(screen.get()).getNextStartedActivityForResult();
        // setup() runs the channel screen's lifecycle, which decides its result code and intent.
        ActivityController<ChannelPay.Screen> channel = Robolectric.buildActivity(ChannelPay.Screen.class, pay.intent).setup();
        // Hands that result to the consume screen as if the channel activity had returned.
        shadowOf(screen.get()).receiveResult(pay.intent, shadowOf(channel.get()).getResultCode(), shadowOf(channel.get()).getResultIntent());
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the WeChat package makes the SDK offer WeChat, so its slot (27) comes first.
        shadowOf(fixture.game.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void appChannelCancelledOrUnpaidLeavesTheConsumeUnpaid() throws Exception {
        installWeChat();
        consume(600);
        // the pay switches as the cached config orders them: WeChat, Alipay, Alipay QR; UnionPay is off
        assertEquals(27, view("ll_pay_1").getTag());
        assertEquals(21, view("ll_pay_2").getTag());
        assertEquals(25, view("ll_pay_3").getTag());
        assertEquals(View.GONE, view("ll_pay_4").getVisibility());
        payWith(27);
        channelAnswers();   // cancelled by the player
        // The cancel shows an error dialog.
        PlatformFixture.await(Duration.ofMillis(100), () -> dialogView("tv_error") != null);
        // The next channel screen reports success, but the server never marks the recharge paid.
        ChannelPay.completeNext();
        payWith(27);
        channelAnswers();   // done in the channel, but billing never says paid
        // Up to 3 s for the error dialog to change to the text saying the result is still being
        // confirmed.
        PlatformFixture.await(Duration.ofSeconds(3), () -> dialogView("tv_error") != null
                && "支付结果确认中，请稍后查看订单".equals(String.valueOf(((TextView) dialogView("tv_error")).getText())));
        view("icon_back").performClick();
        assertEquals(1509, closed().getStatus());
        // Neither attempt credited or charged anything.
        assertEquals(0, fixture.server.pay.balance(uid));
        assertTrue(fixture.server.pay.deals(uid).isEmpty());
    }

    @Test
    public void appChannelPaidRechargesThenConsumesWithAReward() throws Exception {
        fixture.server.pay.setBalance(uid, 100);
        // Zero exclusive coins, with a reward rule of money/10.
        fixture.server.pay.setExclusive(uid, PlatformFixture.APP_ID, 0, "money/10");
        consume(600);
        // 600 - 100 (balance) = 500, shown as 5.00元.
        assertEquals("5.00元", text("tv_still_pay"));
        // WeChat is not installed here, so Alipay (21) is used.
        payWith(21);
        PlatformFixture.await(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        // The recharge is marked paid before the channel answers, so the screen's check finds it
        // paid.
        fixture.server.pay.markPaid(fixture.server.pay.lastRecharge());
        ChannelPay.completeNext();
        channelAnswers();
        PlatformFixture.await(Duration.ofMillis(100), () -> view("btn_finish") != null && dialogView("tv_exclusive_num") != null);
        assertEquals("6.00元", text("tv_online_pay"));
        // 100 + 500 recharged - 600 consumed = 0.
        assertEquals(0, fixture.server.pay.balance(uid));
        // The money/10 rule on the 6.00 order gives a 0.60 reward.
        assertEquals("0.60", String.valueOf(((TextView) dialogView("tv_exclusive_num")).getText()));
        // The reward dialog is dismissed before the result screen is finished.
        dialogView("iv_confirm").performClick();
        view("btn_finish").performClick();
        assertEquals(0, closed().getStatus());
    }

    @Test
    public void qrCodeCountsDownAndGoesBackThenIsPaid() throws Exception {
        consume(600);
        payWith(25);
        PlatformFixture.await(Duration.ofMillis(100), () -> view("iv_qrcode") != null);
        assertEquals(16, ((BitmapDrawable) ((ImageView) view("iv_qrcode")).getDrawable()).getBitmap().getWidth());
        assertEquals("支付宝扫码支付", text("title"));
        // The countdown starts at two minutes.
        assertEquals("2分0秒后关闭支付", text("tv_time"));
        // Advancing the main looper by one second moves the countdown to 1:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1分59秒后关闭支付", text("tv_time"));
        // Waits for the timeout dialog, after which the screen returns to the consume screen.
        PlatformFixture.await(Duration.ofSeconds(5), () -> dialogView("tv_success") != null);
        assertEquals("支付超时，正在自动返回…", String.valueOf(((TextView) dialogView("tv_success")).getText()));
        PlatformFixture.await(Duration.ofMillis(500), () -> view("tv_still_pay") != null);

        payWith(25);
        PlatformFixture.await(Duration.ofMillis(100), () -> view("iv_qrcode") != null);
        // No tap is needed: marking the recharge paid on the server is enough for the screen to
        // reach its result within 1 s.
        fixture.server.pay.markPaid(fixture.server.pay.lastRecharge());
        PlatformFixture.await(Duration.ofSeconds(1), () -> view("btn_finish") != null);
        assertEquals("6.00元", text("tv_online_pay"));
        // The 600 recharged were all consumed.
        assertEquals(0, fixture.server.pay.balance(uid));
        view("btn_finish").performClick();
        assertEquals(0, closed().getStatus());
    }

    /** The pay result service bound to the third party's order: the status the game gets. */
    private int payResult(String orderId) throws Exception {
        KSConsumeEntity consume = new KSConsumeEntity();
        consume.setOrderId(orderId);
        consume.setPayedType(50);
        // Earlier events are cleared so index 0 is this binding's status.
        events.clear();
        fixture.proxy.bindPayResultService(consume, new KSThirdConsumeEntity(), events::add);
        PlatformFixture.await(Duration.ofSeconds(3), () -> !events.isEmpty());
        return events.get(0).getStatus();
    }

    @Test
    public void thirdPartyOrderPaidPendingOrFailedAsThePlatformSays() throws Exception {
        List<NoxEvent<KSThirdOrder>> third = new ArrayList<>();
        // Creates the third party's order; the server records it as its last recharge, whose id is
        // read next.
        fixture.proxy.superStartConsume(new KSThirdConsumeEntity(), third::add);
        PlatformFixture.await(() -> !third.isEmpty());
        assertEquals(0, third.get(0).getStatus());
        String order = fixture.server.pay.lastRecharge();
        // While the order is unpaid the service reports 1002; after markPaid it reports 0; after
        // markFailed it reports PayDesk.FAILED.
        assertEquals(1002, payResult(order));
        fixture.server.pay.markPaid(order);
        assertEquals(0, payResult(order));
        fixture.server.pay.markFailed(order);
        assertEquals(PayDesk.FAILED, payResult(order));
    }
}
