/*
 * A dialog base that cannot be cancelled and has no title. It gives its window a drawable
 * background from resources and a fixed width from a dimension resource, while the height wraps
 * the content. Subclasses that set blockerView can call blockTouchOutside to make that view
 * swallow every touch.
 */
package com.telvovex.sdk.common.ui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ResourceUtils;

public class CommonDialog extends BaseDialog {
    protected View blockerView;

    /**
     * Has no effect while blockerView is null, so subclasses must assign it before calling.
     */
    protected void blockTouchOutside() {
        if (this.blockerView != null) {
            this.blockerView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
    }

    public CommonDialog() {
        // Back presses and outside touches cannot dismiss the dialog; only a dismiss call from
        // code closes it.
        setCancelable(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the dialog itself is
        // created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by this point, and context was set in onAttach, which runs earlier.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getDrawableId(this.context, "nox_shape_dialog"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // Width is applied in onResume, after the window exists; the height wraps the content.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(this.context, "nox_dialog_width")), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
