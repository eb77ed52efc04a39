/*
 * Subclasses supply makeRequestParams to build the request text from the first TaskParams,
 * makeResponseParams to wrap a status and body, and onPostExecute to consume the result. The
 * worker thread sends the request through NoxHttpClient. It yields status 0 with the reply, or
 * status 1 with an empty body when cancelled before sending, or status 1 with convertTaskFailure's
 * text when anything throws. The cancelled flag is shared by the caller, worker and main threads.
 */
package com.telvovex.sdk.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One HTTP call to mUrl ("GET:" or "POST:" and the URL), in the manner of an AsyncTask: the
 * request runs on the given executor, and its result is handed to onPostExecute (or onCancelled)
 * on the main thread. A task that is not repeatable runs once.
 */
public abstract class BaseTask {

    protected final Context context;
    protected String mUrl;
    protected String taskId;
    private final boolean repeat;
    private boolean executed;
    /**
     * Volatile since cancel, the worker and the main-thread delivery each touch it from a
     * different thread.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    public BaseTask(Context context, String url, boolean repeat) {
        this.context = context;
        this.mUrl = url;
        this.repeat = repeat;
        // The class's simple name plus its hash in hex, used to tag log lines and the re-run
        // error.
        this.taskId = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }

    public final BaseTask executeOnExecutor(ExecutorService executor, final TaskParams... params) {
        if (executed && !repeat) {
            throw new IllegalStateException("task already executed: " + taskId);
        }
        executed = true;
        // Cleared so that a repeatable task cancelled on its last run is not seen as cancelled
        // again.
        cancelled = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final ResponseParams result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery, so a cancel that lands after the reply arrived
                        // still gets onCancelled instead of onPostExecute.
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    protected ResponseParams doInBackground(TaskParams... params) {
        try {
            String request = makeRequestParams(params.length > 0 ? params[0] : null);
            if (cancelled) {
                return makeResponseParams(1, "");
            }
            return makeResponseParams(0, NoxHttpClient.request(mUrl, request, null));
        } catch (Exception e) {
            Logger.error(taskId, mUrl + ": " + e);
            return makeResponseParams(1, convertTaskFailure(e, mUrl));
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Before any run there is no future, so this reports true.
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    public String convertTaskFailure(Throwable cause, String method) {
        return String.valueOf(cause);
    }

    protected abstract String makeRequestParams(TaskParams params);

    protected abstract ResponseParams makeResponseParams(int status, String body);

    protected void onCancelled() {
    }

    protected abstract void onPostExecute(ResponseParams result);
}
