package com.telvovex.sdk.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.nox.client.entity.KSAppProEntity;
import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.export.entity.KSConsumeEntity;
import com.telvovex.sdk.export.entity.KSPayResult;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game started as StartSdk starts it, with the player lin01 logged in; the consume screen the
 * game's consume opens, its views by id, and the result the game gets when it closes.
 */
abstract class PaymentTestBase {

    PlatformFixture fixture;
    String uid;
    /**
     * Every result the consume's listener gets, in arrival order; closed() reads only the first,
     * so a test that calls the listener again must clear it first.
     */
    final List<NoxEvent<KSPayResult>> events = new ArrayList<>();
    ActivityController<NoxActivity> screen;

    @Before
    public void setUp() throws Exception {
        fixture = new PlatformFixture();
        KSAppProEntity pro = new KSAppProEntity();   // the example's switches, and the Alipay QR channel
        // nox_order sets the order of the pay slots ll_pay_1, ll_pay_2, ll_pay_3, which
        // RechargeTest checks; UnionPay has no switch here, so its slot stays hidden.
        pro.setProA("{\"ZFB\":\"1\",\"WX\":\"1\",\"ZFBSM\":\"1\",\"nox_order\":[\"WX\",\"ZFB\",\"ZFBSM\"]}");
        // Set before start(), so the config the start reads already has these switches.
        fixture.server.setProConfig(PlatformFixture.APP_ID, pro);
        fixture.start();
        // Kept for the server's balance and deals lookups after the screen closes.
        uid = fixture.server.addAccount("lin01", "pass01").uid;
        fixture.login("lin01", "pass01");
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The game's consume through the plugin proxy; the screen it opens, once loaded. */
    NoxActivity consume(long coin) throws Exception {
        KSConsumeEntity consume = new KSConsumeEntity();
        consume.setGoodsTitle("灵石礼包");
        consume.setOrderCoin(coin);
        fixture.proxy.consume(consume, null, events::add);
        screen = fixture.screen();
        shadowOf(fixture.game).getNextStartedActivityForResult();   // the same start, as the channels' screens are listed
        // The screen counts as loaded only once the amount still to pay has text; until then its
        // figures are not filled in.
        PlatformFixture.await(() -> view("tv_still_pay") != null && text("tv_still_pay").length() > 0);
        return screen.get();
    }

    View view(String id) {
        return screen.get().findViewById(ResourceUtils.getId(screen.get(), id));
    }

    String text(String id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    /** The view of that id in the newest dialog shown that has one (a prompt, the red packet), else null. */
    View dialogView(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so a prompt shown over the red packet wins when both have the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Ids are resolved against the screen's context, which the dialogs share.
            View found = dialogs.get(i).findViewById(ResourceUtils.getId(screen.get(), id));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the pay button of the channel (its payed type). */
    void payWith(int payedType) {
        // Slots ll_pay_1 to ll_pay_6; each visible slot's tag is its payed type as an Integer, and
        // equals() also copes with a null tag.
        for (int i = 1; i <= 6; i++) {
            View slot = view("ll_pay_" + i);
            if (slot.getVisibility() == View.VISIBLE && Integer.valueOf(payedType).equals(slot.getTag())) {
                slot.performClick();
                return;
            }
        }
        throw new AssertionError("no pay button " + payedType);
    }

    /** The screen finishes: its exit animation runs, it goes away and hands back its result. */
    NoxEvent<KSPayResult> closed() throws Exception {
        // Up to 500 ms for the exit animation to end, then the lifecycle is driven to destroy so
        // the result reaches the listener.
        PlatformFixture.await(Duration.ofMillis(500), () -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        PlatformFixture.await(() -> !events.isEmpty());
        return events.get(0);
    }
}
