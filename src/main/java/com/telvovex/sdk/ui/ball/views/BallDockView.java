/*
 * Shows the docked form of the floating ball: it inflates its layout into itself and tucks the
 * logo two thirds past the screen edge the ball is docked to. It also writes the dock window's
 * top-left into FloatWindowManager's dock layout params. refresh() reads the manager's shared ball
 * centre, applies it, then asks the manager to push the dock layout. The touch handler reacts only
 * to release or cancel while the manager status is 5. It never consumes the event.
 */
package com.telvovex.sdk.ui.ball.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;

public class BallDockView extends LinearLayout implements View.OnTouchListener {

	private Context context;
	private ImageView dotLeft, dotRight;
	private View logo;
	private LayoutParams logoParams;

	private FloatWindowManager windowManager;

	public BallDockView(Context context) {
		super(context);
		this.context = context;

		init();
	}

	public BallDockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		init();
	}

	private void init() {
		windowManager = FloatWindowManager.getInstance();
		inflate(
				context, // 相关的上下文
				ResourceUtils.getLayoutId(context, "nox_view_ball_dock"), // 要评估的XML布局的ID
				this // 应附加到布局的根ViewGroup（如果attachToRoot为true），或以其他方式返回
		// null的根ViewGroup。
		);

		logo = findViewById(ResourceUtils.getId(context, "rl_logo"));
		logoParams = (LayoutParams) logo.getLayoutParams();
		dotLeft = findViewById(ResourceUtils.getId(context, "iv_dot_l"));
		dotRight = findViewById(ResourceUtils.getId(context, "iv_dot_r"));

		logo.setOnTouchListener(this);
	}

	/**
	 * Sentinel -1 means not yet computed; the pixel size comes from the manager's screen scale on
	 * first call, and later scale changes are not picked up.
	 */
	private int cachedWidth = -1;

	public final int getBallWidth() {
		if (cachedWidth == -1) {
			cachedWidth = ResourceUtils.dpToPx(48, windowManager.screenInfo.scale);
		}
		return cachedWidth;
	}

	private int cachedHeight = -1;

	public final int getBallHeight() {
		if (cachedHeight == -1) {
			cachedHeight = ResourceUtils.dpToPx(48, windowManager.screenInfo.scale);
		}
		return cachedHeight;
	}

	/**
	 * Takes the ball centre in screen pixels. Example at scale 2: width 96 px, so the margin is
	 * -(96 / 3.0 * 2) = -64 and 64 px of the logo sit off the window edge.
	 */
	public final void setPosition(int[] xAndY) {
		int recession;
		// Dock side 1 is the left edge. recession shifts the window x away from the centre by the
		// full ball width plus edgeMargin, leftward for the left side and rightward for the right.
		if (FloatWindowManager.getDockSide(xAndY, windowManager.screenInfo) == 1) {
			// left
			logoParams.leftMargin = (int) (-getBallWidth() / 3.0f * 2);
			logoParams.rightMargin = 0;
			recession = getBallWidth() + ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
					windowManager.screenInfo.scale);
		} else {
			// right
			logoParams.rightMargin = (int) (-getBallWidth() / 3.0f * 2);
			logoParams.leftMargin = 0;
			recession = -(getBallWidth() + ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
					windowManager.screenInfo.scale));
		}
		// Only the logo inside this view is relaid here; the window params set below take effect
		// when the manager's updateDockLayout is called, as refresh() does.
		logo.setLayoutParams(logoParams);
		logo.requestLayout();
		windowManager.getDockLayoutParams().x = xAndY[0] - recession;
		windowManager.getDockLayoutParams().y = xAndY[1] - getBallHeight() / 2;
	}

	public final void refresh() {
		setPosition(windowManager.ballPosition);
		windowManager.updateDockLayout();
	}

	public final void updateVisibility() {
		if (windowManager.hasDot) {
			dotLeft.setVisibility(View.VISIBLE);
			dotRight.setVisibility(View.VISIBLE);
		} else {
			dotLeft.setVisibility(View.GONE);
			dotRight.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only status 5 is changed back to 4 with updateUI(1); releases in any other status do
			// nothing.
			if (windowManager.getCurrentStatus() == 5) {
				windowManager.setCurrentStatus(4);
				windowManager.updateUI(1);
			}
			break;
		}
		return false;
	}

}
