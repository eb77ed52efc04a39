/*
 * Draggable, expanded floating ball window whose centre is shared with FloatWindowManager as
 * ballPosition. A touch that stays inside an 8 dp slop rectangle counts as a tap, which opens the
 * user centre while the status is 1. Leaving the rectangle starts a drag: raw coordinates are
 * clamped to bounds inset by edgeMargin plus half the ball, and the window follows. On release, a
 * SnapAnimator posted on the handler moves the centre to the nearer side bound, then sets status 1
 * and posts auto-hide. snapToEdge separately pins the window to the screen edge and starts one of
 * four EdgeAnimators.
 */
package com.telvovex.sdk.ui.ball.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.ui.ball.anim.EdgeAnimator;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;

public class BallOpenView extends LinearLayout implements View.OnTouchListener {

	private Context context;
	private ImageView dotLeft, dotRight, activeDot;
	private View logo;

	private EdgeAnimator bounceRight;
	private EdgeAnimator bounceLeft;
	private EdgeAnimator slideRight;
	private EdgeAnimator slideLeft;

	/**
	 * Cleared on touch down and set once the pointer leaves touchRect; on release it decides
	 * between finishing a drag and handling a tap.
	 */
	private boolean moved = false;

	FloatWindowManager windowManager;
	Handler handler = new Handler();
	private SnapAnimator snapAnimator;
	private Rect touchRect;
	
	private int cachedWidth = -1;

	private int cachedHeight = -1;

	/**
	 * Cached [min, max] allowed centre x, rebuilt only when missing or forced; verticalBounds does
	 * the same for y.
	 */
	private int[] horizontalBounds = null;

	private int[] verticalBounds = null;

	public BallOpenView(Context context) {
		super(context);
		this.context = context;
		touchRect = new Rect();
		init();
	}

	public BallOpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		touchRect = new Rect();
		init();
	}

	private void init() {
		windowManager = FloatWindowManager.getInstance();
		inflate(
				context, // 相关的上下文
				ResourceUtils.getLayoutId(context, "nox_view_ball"), // 要评估的XML布局的ID
				this // 应附加到布局的根ViewGroup（如果attachToRoot为true），或以其他方式返回
		// null的根ViewGroup。
		);

		logo = findViewById(ResourceUtils.getId(context, "rl_logo"));
		dotLeft = findViewById(ResourceUtils.getId(context, "iv_dot_l"));
		dotRight = findViewById(ResourceUtils.getId(context, "iv_dot_r"));

		activeDot = dotLeft;

		logo.setOnTouchListener(this);

		// Fills both bound caches up front, so screenInfo must already be set on the manager
		// singleton when the view is built.
		getHorizontalBounds(false);
		getVerticalBounds(false);

		// The right-moving animators get +width and the left-moving ones -width; all four share
		// the logo, the same 500L argument and one listener per animation kind.
		int offset = getBallWidth();
		SlideListener slideListener = new SlideListener(this);
		BounceListener bounceListener = new BounceListener(this);

		slideRight = new EdgeAnimator(EdgeAnimator.BallAnimation.SLIDE, offset, 500L, logo, slideListener);
		slideLeft = new EdgeAnimator(EdgeAnimator.BallAnimation.SLIDE, -offset, 500L, logo, slideListener);
		bounceRight = new EdgeAnimator(EdgeAnimator.BallAnimation.BOUNCE, offset, 500L, logo, bounceListener);
		bounceLeft = new EdgeAnimator(EdgeAnimator.BallAnimation.BOUNCE, -offset, 500L, logo, bounceListener);
	}

	public final int getBallWidth() {
		if (cachedWidth == -1) {
			cachedWidth = ResourceUtils.dpToPx(48, windowManager.screenInfo.scale);
		}
		return cachedWidth;
	}

	public final int getBallHeight() {
		if (cachedHeight == -1) {
			cachedHeight = ResourceUtils.dpToPx(48, windowManager.screenInfo.scale);
		}
		return cachedHeight;
	}

	/**
	 * Converts a centre to the window's top-left, for example centre (500, 800) with a 96 px ball
	 * gives (452, 752); the window is not updated until updateBallLayout runs.
	 */
	public final void setPosition(int[] xAndY) {
		windowManager.getBallLayoutParams().x = xAndY[0] - getBallWidth() / 2;
		windowManager.getBallLayoutParams().y = xAndY[1] - getBallHeight() / 2;
	}

	/**
	 * With 10 px of edgeMargin, a 96 px ball and a 1080 px screen the bounds are [10 + 48, 1080 -
	 * 58] = [58, 1022].
	 */
	public final int[] getHorizontalBounds(boolean force) {
		if (horizontalBounds == null || force) {
			horizontalBounds = new int[] { 0, 0 };
			horizontalBounds[0] = ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
					windowManager.screenInfo.scale) + getBallWidth() / 2;
			horizontalBounds[1] = windowManager.screenInfo.screenWidth
					- (ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
							windowManager.screenInfo.scale) + getBallWidth() / 2);
		}
		return horizontalBounds;
	}

	public final int[] getVerticalBounds(boolean force) {
		if (verticalBounds == null || force) {
			verticalBounds = new int[] { 0, 0 };
			verticalBounds[0] = ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
					windowManager.screenInfo.scale) + getBallHeight() / 2;
			verticalBounds[1] = windowManager.screenInfo.screenHeight
					- (ResourceUtils.dpToPx(FloatWindowManager.edgeMargin,
							windowManager.screenInfo.scale) + getBallHeight() / 2);
		}
		return verticalBounds;
	}

	/**
	 * Any state other than SLIDE uses the bounce animators. On side 1 the window x becomes 0 and
	 * the positive-offset animator runs; otherwise x becomes screenWidth minus the ball width and
	 * the negative one runs.
	 */
	public final void snapToEdge(int state) {
		if (state == EdgeAnimator.BallAnimation.SLIDE) {
			if (FloatWindowManager.getDockSide(windowManager.ballPosition, windowManager.screenInfo) == 1) {
				windowManager.getBallLayoutParams().x = 0;
				windowManager.updateBallLayout();
				slideRight.start();
			} else {
				windowManager.getBallLayoutParams().x = windowManager.screenInfo.screenWidth
						- getBallWidth();
				windowManager.updateBallLayout();
				slideLeft.start();
			}
		} else {
			if (FloatWindowManager.getDockSide(windowManager.ballPosition, windowManager.screenInfo) == 1) {
				windowManager.getBallLayoutParams().x = 0;
				windowManager.updateBallLayout();
				bounceRight.start();
			} else {
				windowManager.getBallLayoutParams().x = windowManager.screenInfo.screenWidth
						- getBallWidth();
				windowManager.updateBallLayout();
				bounceLeft.start();
			}
		}
	}

	public final void refresh() {
		setPosition(windowManager.ballPosition);
		windowManager.updateBallLayout();
	}

	/**
	 * Only the dot on the side away from the dock is explicitly hidden; the active one is then
	 * shown or hidden from the manager's hasDot flag.
	 */
	public final void updateVisibility() {
		if (FloatWindowManager.getDockSide(windowManager.ballPosition, windowManager.screenInfo) == 1) {
			activeDot = dotRight;
			dotLeft.setVisibility(View.GONE);
		} else {
			activeDot = dotLeft;
			dotRight.setVisibility(View.GONE);
		}
		if (windowManager.hasDot)
			activeDot.setVisibility(View.VISIBLE);
		else
			activeDot.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// The slop rectangle is built from this view's screen location, grown by 8 dp on each
		// side, and later tested against raw screen coordinates.
		case MotionEvent.ACTION_DOWN:
			moved = false;
			int[] viewLoc = new int[2];
			getLocationOnScreen(viewLoc);
			int viewLeft = viewLoc[0];
			int viewTop = viewLoc[1];
			int slop = ResourceUtils.dpToPx(8, windowManager.screenInfo.scale);
			touchRect.set(viewLeft - slop, viewTop - slop, viewLeft + getBallWidth()
					+ slop, viewTop + getBallHeight() + slop);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves inside the rectangle are ignored, so small finger jitter still ends as a tap;
			// after the first exit every move drags.
			if (!moved) {
				int cx = (int) event.getRawX();
				int cy = (int) event.getRawY();
				if (!touchRect.contains(cx, cy)) {
					moved = true;
					handleDrag(event);
				}
			} else {
				handleDrag(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Every release or cancel stamps the shared time, whether it ends a drag or a tap.
			FloatWindowManager.lastUpdateTime = System.currentTimeMillis();
			if (moved) {
				handleDrag(event);
			} else {
				// A tap does something only in status 1; in any other status it is ignored.
				switch (windowManager.getCurrentStatus()) {
				case 1:
					windowManager.updateUI(12);
					LogReporter.getInstance(ServiceLocator.getGlobalContext()).logClick(
							"90", "user_center", "BallOpenView",
							"ball");
					SensorsTracker.getInstance(context).trackActionEvent(
							"user_center", "click", "BallOpenView", "ball");
					NavigationManager.getInstance().openUserCenter(context);
					break;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Any axis value other than X_AXIS clamps against the vertical bounds. Example: 1050 with
	 * bounds [58, 1022] returns 1022.
	 */
	private int clampCoordinate(int axis, int toClamp) {
		int[] bounds;
		if (axis == Axis.X_AXIS) {
			bounds = getHorizontalBounds(false);
		} else {
			bounds = getVerticalBounds(false);
		}
		if (toClamp > bounds[1])
			return bounds[1];
		if (toClamp < bounds[0])
			return bounds[0];
		return toClamp;
	}

	private void handleDrag(MotionEvent event) {
		// Drags are accepted only in status 1 or 2, and status 2 marks a drag in progress until
		// the snap ends.
		if (windowManager.getCurrentStatus() == 1
				|| windowManager.getCurrentStatus() == 2) {

			windowManager.setCurrentStatus(2);

			int cx = (int) event.getRawX();
			int cy = (int) event.getRawY();

			cx = clampCoordinate(Axis.X_AXIS, cx);
			cy = clampCoordinate(Axis.Y_AXIS, cy);
			int oldX = windowManager.ballPosition[0];
			int oldY = windowManager.ballPosition[1];
			// The release picks the side by the clamped x: on a 1080 px screen, cx 540 is at most
			// half, so the centre snaps to the left bound; y stays where it was released.
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				int[] newDock = { 0, 0 };
				if (cx <= windowManager.screenInfo.screenWidth / 2) {
					newDock[0] = getHorizontalBounds(false)[0];
				} else {
					newDock[0] = getHorizontalBounds(false)[1];
				}
				newDock[1] = cy;

				// A snap still running has moved the window without updating ballPosition, so the
				// centre is first rebuilt from the window params and the old runnable is removed
				// before a new one starts from there.
				if (snapAnimator != null) {
					windowManager.ballPosition[0] = windowManager.getBallLayoutParams().x
							+ getBallWidth() / 2;
					windowManager.ballPosition[1] = windowManager.getBallLayoutParams().y
							+ getBallHeight() / 2;
					handler.removeCallbacks(snapAnimator);
				}
				// The start array is the manager's ballPosition itself, not a copy.
				snapAnimator = new SnapAnimator(windowManager.ballPosition, newDock);
				handler.post(snapAnimator);
				return;
			}
			// A snap still running stops once the ball is dragged again.
			handler.removeCallbacks(snapAnimator);
			// The 8 here is raw pixels, not dp; moves of 8 px or less from the stored centre
			// neither move the window nor update ballPosition.
			if (Math.abs(cx - oldX) > 8 || Math.abs(cy - oldY) > 8) {
				windowManager.getBallLayoutParams().x = cx - getBallWidth() / 2;
				windowManager.getBallLayoutParams().y = cy - getBallHeight() / 2;
				windowManager.updateBallLayout();
				windowManager.ballPosition[0] = cx;
				windowManager.ballPosition[1] = cy;

				// update ball dot
				// 左右两边红点，按球的X位置，只显示一边。
				if (FloatWindowManager.getDockSide(windowManager.ballPosition, windowManager.screenInfo) == 1
						&& dotLeft.getVisibility() == View.VISIBLE) {
					// Runs when the centre is on side 1 while the left dot is showing, moving the
					// dot to the right as updateVisibility does; when neither dot is visible, no
					// branch runs and the dot stays hidden.
					dotLeft.setVisibility(View.GONE);
					dotRight.setVisibility(View.VISIBLE);
					activeDot = dotRight;
				} else if (FloatWindowManager.getDockSide(windowManager.ballPosition, windowManager.screenInfo) == 2
						&& dotRight.getVisibility() == View.VISIBLE) {
					dotRight.setVisibility(View.GONE);
					dotLeft.setVisibility(View.VISIBLE);
					activeDot = dotLeft;
				}
			}
		}
	}

	public static final class Axis {
		public static final int X_AXIS = 1;
		public static final int Y_AXIS = 2;
		private static final int VALUES[] = { X_AXIS, Y_AXIS };
	}

	/**
	 * Moves the centre linearly from start to target over 300 ms, reposting itself on the handler
	 * every 20 ms. Example: start x 700, target 1022, deltaX 322, so at 150 ms x = 161 + 700 =
	 * 861.
	 */
	final class SnapAnimator implements Runnable {

		private long startTime;
		private long elapsed = 0;
		private int[] startPos;
		private int[] targetPos;
		private int deltaX, deltaY;

		private int duration = 300;

		public SnapAnimator(int[] startPos, int[] targetPos) {
			this(startPos, targetPos, 300);
		}

		private SnapAnimator(int[] startPos, int[] targetPos, int duration) {
			this.startPos = startPos;
			this.targetPos = targetPos;
			// The deltas are fixed when the animator is created, so each frame adds elapsed *
			// delta / duration to the stored start.
			deltaX = targetPos[0] - startPos[0];
			deltaY = targetPos[1] - startPos[1];
			startTime = System.currentTimeMillis();

			this.duration = 300;
		}

		@Override
		public final void run() {
			this.elapsed = System.currentTimeMillis() - startTime;
			if (this.elapsed < duration) {
				int x = (int) ((float) elapsed * deltaX / duration) + startPos[0];
				int y = (int) ((float) elapsed * deltaY / duration) + startPos[1];
				windowManager.getBallLayoutParams().x = x - getBallWidth() / 2;
				windowManager.getBallLayoutParams().y = y - getBallHeight() / 2;
				windowManager.updateBallLayout();
				handler.postDelayed(this, 20);
			} else {
				// The last frame places the window exactly on the target and makes targetPos the
				// manager's ballPosition array.
				windowManager.getBallLayoutParams().x = targetPos[0] - getBallWidth()
						/ 2;
				windowManager.getBallLayoutParams().y = targetPos[1] - getBallHeight()
						/ 2;
				windowManager.updateBallLayout();
				windowManager.ballPosition = targetPos;
				handler.removeCallbacks(this);
				// The status returns to 1 and auto-hide is posted only if nothing else changed it
				// from 2 during the snap.
				if (windowManager.getCurrentStatus() == 2) {
					windowManager
							.setCurrentStatus(1);
					windowManager.postAutoHide();
				}
			}
		}
	}

}
