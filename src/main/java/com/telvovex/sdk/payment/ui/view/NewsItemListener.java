package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.payment.ui.adapter.NewsAdapter;
import com.nox.client.entity.KSAppMsgEntity;

/**
 * A tapped unread message is marked read: its dot goes and the server is told.
 */
final class NewsItemListener implements NewsAdapter.OnNewsClickListener {

    private NewsListFragment fragment;

    NewsItemListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewsSelected(KSAppMsgEntity message) {
        // A null flag is checked before unboxing; only the value 1 leads to marking, any other
        // value does nothing.
        if (message.getIsRead() != null && message.getIsRead().intValue() == 1) {
            fragment.presenter.markRead(message);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
