/*
 * Highlights an account row while it is pressed. On press, the text takes the primary color and
 * the row a weak background; on release or cancel, the text returns to the weak font color and the
 * row to white. The colors are looked up by resource name through the owning AccountAdapter's
 * context on every event.
 */
package com.telvovex.sdk.user.ui.adapter;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;

final class TouchHighlightListener implements View.OnTouchListener {
    private TextView textView;
    private LinearLayout layout;
    private AccountAdapter owner;

    TouchHighlightListener(AccountAdapter accountAdapter, TextView textView, LinearLayout layout) {
        this.owner = accountAdapter;
        this.textView = textView;
        this.layout = layout;
    }

    /**
     * Returns false, so the touch is not consumed and the view's own click handling still runs.
     * Other actions, such as moves, leave the colors unchanged.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setTextColor(owner.context.getResources().getColor(ResourceUtils.getColorId(owner.context, "nox_colorPrimarySdk")));
                layout.setBackgroundColor(owner.context.getResources().getColor(ResourceUtils.getColorId(owner.context, "nox_bgColorWeak")));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                textView.setTextColor(owner.context.getResources().getColor(ResourceUtils.getColorId(owner.context, "nox_fontColorWeak")));
                layout.setBackgroundColor(Color.WHITE);
                break;
        }
        return false;
    }
}
