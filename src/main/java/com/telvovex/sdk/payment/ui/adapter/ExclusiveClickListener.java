package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

import com.nox.client.entity.KSAppUserExclusiveEntity;

final class ExclusiveClickListener implements View.OnClickListener {

    private ExclusiveAdapter.ExclusiveViewHolder holder;
    private ExclusiveAdapter adapter;

    ExclusiveClickListener(ExclusiveAdapter.ExclusiveViewHolder holder, ExclusiveAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The lock is released only when a listener exists; with no listener, later taps stay
        // ignored.
        if (!adapter.clickLocked) {
            adapter.clickLocked = true;
            // The layout position is taken at click time, so the selected entry follows the list
            // as it is now laid out.
            int pos = holder.getLayoutPosition();
            KSAppUserExclusiveEntity mExclusive = adapter.exclusives.get(pos);
            if (null != adapter.listener) {
                adapter.listener.onExclusiveSelected(mExclusive);
                adapter.clickLocked = false;
            }
        }
    }
}
