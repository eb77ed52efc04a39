package com.telvovex.sdk.payment.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list of the log, news and order screens.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * This constructor gives a vertical list that is not reversed.
     */
    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
