package com.telvovex.sdk.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that is checked or not, each tap of toggle() turning it over; its selected state
 * follows, so a selector drawable shows which.
 */
public class ToggleImageView extends ImageView {

	private boolean checked;

	public ToggleImageView(Context context) {
		super(context);
	}

	public ToggleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void toggle() {
		checked = !checked;
		// The selected state mirrors checked, which starts false, so the first toggle selects the
		// view.
		setSelected(checked);
	}

	public final boolean isChecked() {
		return checked;
	}
}
