/*
 * Handles clicks on the landscape user-center page. A thumbnail click grows qrDownloadLayout from
 * the thumbnail's rectangle to the container's, but only when the model allows downloads and the
 * QR panel is not already open. A back-icon click goes to the fragment's onBackPressed. It shares
 * the fragment's qrExpanded and runningAnimator fields with onBackPressed, which runs the reverse
 * animation.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.telvovex.sdk.ResourceUtils;

final class CenterClickHandler implements View.OnClickListener {
    private UserCenterLandFragment fragment;

    CenterClickHandler(UserCenterLandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ids are looked up by resource name on each click; a view matching neither name is
        // ignored.
        int id = v.getId();
        if (id == ResourceUtils.getId(fragment.context, "iv_thumb")) {//点击缩略图，展开二维码下载
            fragment.reporter.logClick("90", "user_center", "UserCenterFragment",
                    "iv_thumb");
            if (fragment.presenter.getModel().isDownloadEnabled()) {
                // The flag is set before the animation starts, so a second click during the expand
                // does nothing and a back press collapses instead.
                if (!fragment.qrExpanded) {
                    fragment.qrExpanded = true;
                    Resources res = fragment.controller.getActivity().getResources();
                    fragment.controller.getTitleView().setText(res.getString(ResourceUtils.getStringId(fragment.context,
                            "nox_download_game")));
                    fragment.newsView.setVisibility(View.INVISIBLE);

                    // Cancelling a running collapse fires its QrLayoutHideListener, whose end step
                    // hides qrDownloadLayout; the panel is therefore made visible only after the
                    // cancel.
                    if (fragment.runningAnimator != null) {
                        fragment.runningAnimator.cancel();
                    }

                    fragment.qrDownloadLayout.setVisibility(View.VISIBLE);
                    // Scaling pivots on the top edge at the container's width, so the panel grows
                    // from its top-right corner, from 0.2 of its size to full size.
                    fragment.qrDownloadLayout.setPivotX(fragment.touchView.getMeasuredWidth());
                    fragment.qrDownloadLayout.setPivotY(0);

                    ValueAnimator va = ValueAnimator.ofInt(0, fragment.rootView.getMeasuredHeight
                            ());
                    va.addUpdateListener(new ExpandUpdateListener(fragment));
                    AnimatorSet set = new AnimatorSet();
                    set.play(ObjectAnimator.ofFloat(fragment.qrDownloadLayout, View.X,
                            fragment.thumbRect.left,
                            fragment.targetRect.left))
                            .with(ObjectAnimator.ofFloat(fragment.qrDownloadLayout, View.Y,
                                    fragment.thumbRect.top, fragment.targetRect.top))
                            .with(ObjectAnimator.ofFloat(fragment.qrDownloadLayout, View.SCALE_X,
                                    0.2f, 1f))
                            .with(ObjectAnimator.ofFloat(fragment.qrDownloadLayout, View.SCALE_Y,
                                    0.2f, 1f))
                            .with(va);
                    set.setDuration(fragment.animDuration);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new MainLayoutHideListener(fragment));
                    set.start();
                    // Kept so a later back press can cancel this expand before reversing it.
                    fragment.runningAnimator = set;
                }
            }
        } else if (id == ResourceUtils.getId(fragment.context, "icon_back")) {//返回
            fragment.onBackPressed();
        }
    }
}
