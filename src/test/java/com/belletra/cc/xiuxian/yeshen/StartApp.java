/*
 * Renders the launcher activity as first seen into a PNG. It draws the activity's window, dims it,
 * and draws the latest dialog on top, centred as on a device.
 */
package com.belletra.cc.xiuxian.yeshen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the launcher activity under Robolectric, finishes the
 * page's load as the WebView would, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        h5Activity activity = Robolectric.setupActivity(h5Activity.class);
        WebView webView = activity.findViewById(R.id.webview);
        // Finishing the load with the URL the activity itself loaded lets the activity act as if
        // the page had loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A black fill with alpha 0x99, about 60 percent, dims the activity behind the dialog.
        canvas.drawColor(0x99000000);
        // The offset centres the dialog: half of each size difference, for example (1080 - 800) /
        // 2 = 140 pixels across.
        canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
