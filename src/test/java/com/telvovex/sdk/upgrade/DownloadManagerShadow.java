/*
 * Stands in for Android's DownloadManager in the tests. enqueue gives each request an id and a
 * shared four-slot state array, then downloads the Uri over HTTP on its own thread, writing into
 * the request's destination. query reads those arrays into a cursor. getUriForDownloadedFile hands
 * back the destination only once the download has succeeded. remove drops the state, so later
 * queries return no row for that id. The fetch thread writes the arrays while other threads read
 * them.
 */
package com.telvovex.sdk.upgrade;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Android's DownloadManager for the tests' host (Robolectric's downloads nothing): a request is
 * fetched for real on a thread of its own into its destination; query() gives its status, sizes
 * and reason (the HTTP status of a refusal), and a finished download's Uri is its file.
 */
@Implements(DownloadManager.class)
public class DownloadManagerShadow {

    /**
     * Static and shared by every instance, so ids keep rising across downloads, starting at 1.
     */
    private static final AtomicLong ids = new AtomicLong();
    /** Per download: status, total size (-1 unknown), bytes so far, reason. */
    private static final Map<Long, long[]> downloads = new ConcurrentHashMap<>();
    private static final Map<Long, Uri> files = new ConcurrentHashMap<>();

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        long id = ids.incrementAndGet();
        // This same array is given to the fetch thread, which updates it in place as it works.
        long[] state = {DownloadManager.STATUS_RUNNING, -1, 0, 0};
        downloads.put(id, state);
        files.put(id, shadow.getDestination());
        new Thread(() -> fetch(shadow.getUri(), shadow.getDestination(), state)).start();
        return id;
    }

    private static void fetch(Uri from, Uri to, long[] state) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(from.toString()).openConnection();
            // Any status other than 200 fails the download, with the HTTP status stored as the
            // reason.
            if (connection.getResponseCode() != 200) {
                state[3] = connection.getResponseCode();
                state[0] = DownloadManager.STATUS_FAILED;
                return;
            }
            // The content length is -1 when the server sends none.
            state[1] = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to.getPath())) {
                byte[] buffer = new byte[1024];
                // Reads until read returns -1 at the end of the stream, adding each chunk's size
                // after writing it.
                for (int n; (n = in.read(buffer)) > 0; state[2] += n) {
                    out.write(buffer, 0, n);
                }
            }
            // Success is set only after the output stream is closed.
            state[0] = DownloadManager.STATUS_SUCCESSFUL;
        } catch (Exception e) {
            // Any exception, such as a refused connection or a failed write, fails the download
            // with ERROR_HTTP_DATA_ERROR as the reason.
            state[3] = DownloadManager.ERROR_HTTP_DATA_ERROR;
            state[0] = DownloadManager.STATUS_FAILED;
        }
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only these columns exist, and title is always empty.
        MatrixCursor cursor = new MatrixCursor(new String[]{"status", "title", "total_size", "bytes_so_far", "reason"});
        for (long id : ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds()) {
            long[] state = downloads.get(id);
            // Ids that were never enqueued, or were removed, add no row, so such a query gives an
            // empty cursor.
            if (state != null) {
                cursor.addRow(new Object[]{state[0], "", state[1], state[2], state[3]});
            }
        }
        return cursor;
    }

    @Implementation
    protected Uri getUriForDownloadedFile(long id) {
        long[] state = downloads.get(id);
        // Null while the download runs or after it fails.
        return state != null && state[0] == DownloadManager.STATUS_SUCCESSFUL ? files.get(id) : null;
    }

    @Implementation
    protected int remove(long... removed) {
        int count = 0;
        for (long id : removed) {
            // Counts only the ids that were still tracked.
            count += downloads.remove(id) != null ? 1 : 0;
        }
        return count;
    }
}
