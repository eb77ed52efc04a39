package com.telvovex.sdk.noxpay.ui;

import android.app.Service;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.PlatformFixture;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.ui.ball.FloatBallTest;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;


/** The example's start with lin01 logged in; the user centre a tap on the float ball opens. */
abstract class CentreTestBase {

    PlatformFixture fixture;
    String uid;
    NoxActivity centre;

    @Before
    public void setUp() throws Exception {
        // Each test starts with lin01 logged in. uid keys the server's balance, coupons and
        // messages for that user.
        fixture = FloatBallTest.loggedIn();
        uid = "10001";
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Taps the ball and opens the screen it asks for. */
    ActivityController<NoxActivity> tapBall() throws Exception {
        // The ball must be showing before its logo can be tapped.
        Service service = FloatBallTest.showBall(fixture);
        View logo = FloatBallTest.topWindow(service).findViewById(ResourceUtils.getId(service, "rl_logo"));
        // A DOWN and an UP at the same time and place make a tap on the logo, not a drag.
        long t = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
        // The tap starts the centre activity, and centre keeps it for view() and text().
        ActivityController<NoxActivity> screen = fixture.screen();
        centre = screen.get();
        return screen;
    }

    View view(String id) {
        return centre.findViewById(ResourceUtils.getId(centre, id));
    }

    String text(String id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    /** The list the page shows (added last to recycler_root), once it has rows and its footer. */
    RecyclerView list() throws Exception {
        // The page may add its list after the root exists, so wait until the last child is a
        // RecyclerView with at least two children laid out.
        PlatformFixture.await(() -> view("recycler_root") != null && last() instanceof RecyclerView
                && ((RecyclerView) last()).getChildCount() > 1);
        return (RecyclerView) last();
    }

    private View last() {
        ViewGroup root = (ViewGroup) view("recycler_root");
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The text of the view of that id in the row at the position. */
    String rowText(int position, String id) throws Exception {
        // position indexes laid-out children, not adapter positions, so it only holds for rows on
        // screen.
        return String.valueOf(((TextView) list().getChildAt(position).findViewById(ResourceUtils.getId(centre, id))).getText());
    }
}
