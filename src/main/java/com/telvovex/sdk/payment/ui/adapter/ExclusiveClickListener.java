package com.telvovex.sdk.payment.ui.adapter;

import android.support.v7.widget.RecyclerView;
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
        if (!adapter.clickLocked && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.clickLocked = true;
            // The adapter position is taken at click time, so the selected entry is the one of the
            // list as it is now, even before its next layout.
            int pos = holder.getAdapterPosition();
            KSAppUserExclusiveEntity mExclusive = adapter.exclusives.get(pos);
            if (null != adapter.listener) {
                adapter.listener.onExclusiveSelected(mExclusive);
                adapter.clickLocked = false;
            }
        }
    }
}
