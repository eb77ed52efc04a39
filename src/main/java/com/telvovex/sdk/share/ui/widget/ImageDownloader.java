package com.telvovex.sdk.share.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvovex.sdk.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the web in the background and shows each in its view.
 */
public final class ImageDownloader {

	private static final String TAG = ImageDownloader.class.getName();
	/**
	 * Two threads are shared by every downloader. Further loads wait in the queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	/**
	 * Loads the image at the url into the view; an image that fails to load leaves the view as
	 * it is.
	 */
	public final void download(final String url, final DownloadImageView view) {
		// Set first even for an empty url, so an earlier pending image for this view is no longer
		// shown.
		view.setImageUrl(url);
		if (url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the UI thread when the image arrives. A view since given
						// another url keeps its current image.
						if (url.equals(view.getImageUrl())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null for data that is not an image, and the view is then
				// left as it is.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure is logged with its url and gives null, so the view is left as it is.
			Logger.error(TAG, url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
