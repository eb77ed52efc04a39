/*
 * Runs a send-code button through its states, with a countdown while in START. Entering START
 * shows the remaining seconds, disables the button and posts a CodeButtonTimer tick one second
 * later through the lazily created handler. Each tick lowers secondsRemain and reposts itself
 * until the count runs out, then moves the button to RESUME.
 */
package com.telvovex.sdk.share.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.ResourceUtils;

public class CodeButton extends Button {
	static final String TAG = CodeButton.class.getName();
	public enum CodeButtonState {
		READY, START, RESUME, FORBIDDEN;
	}
	/**
	 * Created on the first getTimerHandler call. Until a START has happened it is null, so
	 * stopTimer has no pending tick to remove.
	 */
	private DialogRefHolder<CodeButton> handler;
	private Runnable runnable;
	private CodeButtonState state;
	private int totalSeconds;
	/**
	 * Package-private so CodeButtonTimer can count it down. stopTimer puts it back to
	 * totalSeconds.
	 */
	int secondsRemain;

	public CodeButton(Context context) {
		super(context);
		init(context);
	}

	public CodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CodeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public CodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	final Runnable getRunnable() {
		if (runnable == null) {
			runnable = new CodeButtonTimer(this);
		}
		return runnable;
	}

	final DialogRefHolder getTimerHandler() {
		if (handler == null) {
			handler = new DialogRefHolder<>(this);
		}
		return handler;
	}

	private void init(Context context) {
		// The countdown length comes from an integer resource looked up by name, so it can be
		// changed without touching code.
		totalSeconds = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_code_button_timeout"));
		secondsRemain = totalSeconds;
		setEms(7);
		setState(CodeButtonState.READY);
	}

	public void setState(CodeButtonState state) {
		this.state = state;
		// Every state change first cancels any pending tick and resets the count. Because of this,
		// START always counts from totalSeconds and a tick can never fire after leaving START.
		stopTimer();
		switch (state) {
			case START:
				// Example with totalSeconds 60: START shows 60, the ticks show 59 down to 1, and
				// the sixtieth tick switches the button to RESUME.
				setText(String.format(getResources().getString(ResourceUtils.getStringId(getContext(), "nox_sended_seconds")), secondsRemain));
				setEnabled(false);
				getTimerHandler().postDelayed(getRunnable(), 1000);
				break;
			case READY:
				setText(getResources().getText(ResourceUtils.getStringId(getContext(), "nox_send_code")));
				setEnabled(true);
				break;
			case FORBIDDEN:
				setEnabled(false);
				setText(getResources().getString(ResourceUtils.getStringId(getContext(), "nox_send_code")));
				break;
			case RESUME:
				setEnabled(true);
				setText(getResources().getString(ResourceUtils.getStringId(getContext(), "nox_resend_code")));
				break;
			default:
				break;
		}
	}

	public void stopTimer() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		secondsRemain = totalSeconds;
	}
}
