/*
 * Shows a launch notice in a fragment of a notice panel: the panel is set once in newInstance, the
 * caller fills the shared model's launch entity through getModel, and onCreateView then copies its
 * title and text into the layout. Both the link button and the close icon send clicks to onClick,
 * which asks the panel either to open the notice's URL for the user or to hide.
 */
package com.telvovex.sdk.share.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.share.ui.model.NoticeModel;
import com.telvovex.sdk.share.ui.panel.NoticePanel;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.nox.client.entity.KSAppActiveLaunchEntity;

/**
 * @cat 启动公告: the notice's title and text; its link opens in a web page for the user, and the
 * close icon leaves the notice.
 */
public class NoticeFragment extends CommonFragment implements View.OnClickListener {

    private NoticePanel panel;
    /**
     * Made with the fragment, so getModel returns the same instance that onCreateView reads; its
     * launch entity must be set before the view is created, because it is read without a null
     * check.
     */
    private NoticeModel model = new NoticeModel();

    public static NoticeFragment newInstance(NoticePanel panel) {
        NoticeFragment fragment = new NoticeFragment();
        fragment.panel = panel;
        return fragment;
    }

    public final NoticeModel getModel() {
        return model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_notice"), container, false);
        KSAppActiveLaunchEntity notice = model.getLaunchEntity();
        ((TextView) rootView.findViewById(ResourceUtils.getId(context, "tv_title"))).setText(notice.getTitle());
        ((TextView) rootView.findViewById(ResourceUtils.getId(context, "tv_alert_msg"))).setText(notice.getContent());
        Button detailButton = rootView.findViewById(ResourceUtils.getId(context, "btn_confirm"));
        // The link button only shows when the URL is not empty, so an empty URL leaves just the
        // close icon.
        detailButton.setVisibility(ShareUiUtils.isNotEmpty(notice.getUrl()) ? View.VISIBLE : View.GONE);
        detailButton.setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getId(context, "icon_close")).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by resource name on each click rather than through constants, matching
        // how the layout was bound.
        if (id == ResourceUtils.getId(context, "btn_confirm")) {
            panel.showForUser(model.getLaunchEntity().getUrl(), model.getLaunchEntity().getTitle());
        } else if (id == ResourceUtils.getId(context, "icon_close")) {
            panel.hide();
        }
    }
}
