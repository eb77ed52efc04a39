/*
 * Each tap builds a new ExclusiveLogPage from the activity of the list fragment's page and shows
 * it with the tapped entity, so the log screen gets its entry straight from the list item.
 */
package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.payment.ui.adapter.ExclusiveAdapter;
import com.telvovex.sdk.payment.ui.page.ExclusiveLogPage;
import com.nox.client.entity.KSAppUserExclusiveEntity;

/**
 * Opens the exclusive coin log of the game tapped in the exclusive list.
 */
final class ExclusiveItemClickListener implements ExclusiveAdapter.OnExclusiveSelectListener {

    private ExclusiveListFragment fragment;

    ExclusiveItemClickListener(ExclusiveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExclusiveSelected(KSAppUserExclusiveEntity exclusive) {
        ExclusiveLogPage.newInstance(fragment.getPage().getActivity()).show(exclusive);
    }
}
