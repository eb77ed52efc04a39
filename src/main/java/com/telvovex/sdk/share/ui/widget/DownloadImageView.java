package com.telvovex.sdk.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image loaded from the web: it keeps the address of the image it is to show, so an image that
 * arrives after the view was given another address (a reused list row) is not shown.
 */
public class DownloadImageView extends ImageView {

	private String imageUrl;

	public DownloadImageView(Context context) {
		super(context);
	}

	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set by ImageDownloader before each load. A downloaded image is shown only if the address is
	 * still this one.
	 */
	final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	final String getImageUrl() {
		return imageUrl;
	}
}
