/*
 * Provides the one-second tick for CodeButton, either reposting itself or ending the countdown.
 */
package com.telvovex.sdk.share.ui.widget;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.utils.Logger;

final class CodeButtonTimer implements Runnable {
	private CodeButton button;

	CodeButtonTimer(CodeButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		Logger.log(CodeButton.TAG, "Runnable");
		// The tick ends the countdown early if the button has been enabled from elsewhere. It also
		// ends when the count is already 1 or less, so a total of 0 or 1 goes straight to RESUME.
		if (!button.isEnabled() && button.secondsRemain > 1) {
			button.secondsRemain--;
			String text = String.format(button.getResources().getString(ResourceUtils.getStringId(button.getContext(),
					"nox_sended_seconds")), button.secondsRemain);
			button.setText(text);
			button.getTimerHandler().postDelayed(button.getRunnable(), 1000);
		}else{
			button.setState(CodeButton.CodeButtonState.RESUME);
		}
	}
}
