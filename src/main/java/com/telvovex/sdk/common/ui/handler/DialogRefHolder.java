package com.telvovex.sdk.common.ui.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A handler on the main thread for the delayed work of a dialog, view or fragment; it holds its
 * owner weakly, so pending work does not keep a closed owner alive.
 */
public class DialogRefHolder<T> extends Handler {

    private final WeakReference<T> ownerRef;

    public DialogRefHolder(T owner) {
        // Bound to the main looper, so it can be built on any thread.
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<T>(owner);
    }
}
