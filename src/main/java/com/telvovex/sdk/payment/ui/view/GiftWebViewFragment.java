/*
 * Shows the gift pages in a WebView hosted by a GiftPageHolder, with a two-tab bar placed in the
 * holder's toolbar that switches between the gift list URL and the my-gift URL of a GiftUrlModel.
 * onCreateView builds the tab bar, sets up the WebView with a JavaScript bridge and cookies, and
 * loads the gift list. Tapping a tab area checks its toggle; onCheckedChanged then swaps which
 * toggle is enabled, loads the matching URL and schedules a delayed ReloadTask. Back presses step
 * through the WebView history before closing the holder. The holder, URL model and bridge live in
 * fields, and onCreateView rebuilds only those that are null.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.jsinterface.GiftInterface;
import com.telvovex.sdk.payment.ui.model.GiftUrlModel;
import com.telvovex.sdk.payment.ui.page.GiftPageHolder;
import com.telvovex.sdk.share.ui.view.BaseWebViewFragment;
import com.telvovex.sdk.share.ui.view.ShareWebViewClient;
import com.telvovex.sdk.share.ui.view.WebViewCallback;

/**
 * The back icon, both tab areas and both toggles report to this one instance as their listener.
 */
public class GiftWebViewFragment extends BaseWebViewFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, WebViewCallback {
    static final String TAG = GiftWebViewFragment.class.getName();
    WebView webView;
    GiftPageHolder layoutHolder;
    private GiftUrlModel urlModel;
    private GiftInterface jsInterface;
    private View rootView;
    private LinearLayout tabBar;
    private ToggleButton leftToggle;
    private ToggleButton rightToggle;
    private LinearLayout tabLeftLayout;
    private LinearLayout tabRightLayout;
    int progress;
    /**
     * Both fields are set on the instance, not in an arguments bundle, so a fragment the system
     * recreates starts with them null and onCreateView builds a new holder and model.
     */
    public static GiftWebViewFragment newInstance(GiftPageHolder layoutHolder) {
        GiftWebViewFragment fragment = new GiftWebViewFragment();
        fragment.layoutHolder = layoutHolder;
        GiftUrlModel urlModel = new GiftUrlModel();
        fragment.urlModel = urlModel;

        return fragment;
    }

    public final GiftPageHolder getLayoutHolder() {
        return layoutHolder;
    }

    /**
     * View.postDelayed runs the ReloadTask on the UI thread 200 ms later, after the loadUrl call
     * that comes before each use of this method.
     */
    private void reloadWebView() {
        webView.postDelayed(new ReloadTask(this), 200);
    }

    /**
     * The title text and the tab bar are shown one at a time: a message hides the tabs, and
     * showTabs does the reverse.
     */
    public final void showMessage(String s) {
        layoutHolder.getTitleView().setVisibility(View.VISIBLE);
        layoutHolder.getTitleView().setText(s);
        tabBar.setVisibility(View.GONE);
    }

    /**
     * A ToggleButton replaces its label with textOn or textOff whenever its checked state changes,
     * so all three are set to the same string to keep the label fixed in both states.
     */
    public final void showTabs(String left, String right) {
        layoutHolder.getTitleView().setVisibility(View.GONE);
        tabBar.setVisibility(View.VISIBLE);
        leftToggle.setText(left);
        leftToggle.setTextOn(left);
        leftToggle.setTextOff(left);
        rightToggle.setText(right);
        rightToggle.setTextOn(right);
        rightToggle.setTextOff(right);
    }

    @Override
    public final void closeView() {
        // progressAnimator belongs to the base class and may not exist yet, hence the null check;
        // it is cancelled before the holder closes.
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
        layoutHolder.close();
    }

    public final GiftUrlModel getUrlModel() {
        return urlModel;
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onEvent(String s, String s2) {
    }

    @Override
    public final void onResult(String s, String s2) {
    }

    @Override
    public final void handleWebViewBack() {
        // Called on both paths, whether the WebView steps back or the page closes.
        CommonFragment.recordBackPressed();
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.closeView();
        }
    }


    public final void removeTabBar() {
        // The tabBar field still refers to the removed view afterwards.
        layoutHolder.getTitleView().setVisibility(View.VISIBLE);
        layoutHolder.getToolbar().removeView(tabBar);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a change to checked is acted on: setChecked(false) on the other toggle re-enters
        // this method with b false, which both branches skip. Disabling the chosen toggle means a
        // second tap cannot deselect it.
        int viewId = compoundButton.getId();
        if (viewId == ResourceUtils.getId(context, "tb_left") && b) {
            leftToggle.setEnabled(false);
            rightToggle.setEnabled(true);
            rightToggle.setChecked(false);
            webView.loadUrl(urlModel.getGiftListUrl());
            this.reloadWebView();
        }
        if (viewId == ResourceUtils.getId(context, "tb_right") && b) {
            rightToggle.setEnabled(false);
            leftToggle.setEnabled(true);
            leftToggle.setChecked(false);
            webView.loadUrl(urlModel.getMyGiftUrl());
            this.reloadWebView();
        }
    }

    @Override
    public void onClick(View view) {
        // A tab area only checks its toggle; the URL change happens in onCheckedChanged, which
        // CompoundButton calls only when the state really changes, so tapping the tab already
        // selected does nothing.
        int viewId = view.getId();
        if (viewId == ResourceUtils.getId(context, "ll_tab_left")) {
            leftToggle.setChecked(true);
        } else if (viewId == ResourceUtils.getId(context, "ll_tab_right")) {
            rightToggle.setChecked(true);
        }else if(viewId == ResourceUtils.getId(context, "icon_back")){
            handleWebViewBack();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated before any null checks, so context must already be set by
        // super.onCreateView.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_webview"), container, false);
        if (layoutHolder == null) {
            // Reached when newInstance did not run, as after the system recreates the fragment;
            // the holder is then built from the fragment's activity.
            layoutHolder = GiftPageHolder.create(activity);
            layoutHolder = layoutHolder;
        }
        if (urlModel == null) {
            urlModel = new GiftUrlModel();
        }
        // Strings come from the holder's activity resources, while resource IDs are looked up
        // through the base class's context.
        Resources resources = layoutHolder.getActivity().getResources();
        layoutHolder.getTitleView().setVisibility(View.GONE);
        // A recreated view takes the tab bar its previous view added off the toolbar first.
        if (tabBar != null) {
            layoutHolder.getToolbar().removeView(tabBar);
        }
        // Inflated with no parent, so it gets layout params only when added to the toolbar; the
        // cast to RelativeLayout.LayoutParams below relies on the toolbar being a RelativeLayout.
        tabBar = (LinearLayout) View.inflate(getActivity(), ResourceUtils.getLayoutId(context, "nox_toolbar_tab"), null);
        layoutHolder.getToolbar().addView(tabBar, 3);//放到中间
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
        // The rule goes into the params the toolbar already holds, so it takes effect on the
        // toolbar's next layout pass.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftToggle = (ToggleButton) tabBar.findViewById(ResourceUtils.getId(context, "tb_left"));
        rightToggle = (ToggleButton) tabBar.findViewById(ResourceUtils.getId(context, "tb_right"));
        tabLeftLayout = (LinearLayout) tabBar.findViewById(ResourceUtils.getId(context, "ll_tab_left"));
        tabRightLayout = (LinearLayout) tabBar.findViewById(ResourceUtils.getId(context, "ll_tab_right"));
        this.showTabs(resources.getString(ResourceUtils.getStringId(context, "nox_gift_list")), resources.getString(ResourceUtils.getStringId(context, "nox_my_gift")));
        this.webView = (WebView) rootView.findViewById(ResourceUtils.getId(context, "webview"));
        WebUtils.applyWebSettings(this.webView);
        WebView webView = this.webView;
        // The bridge is built once per fragment and reused when the view is recreated; setView
        // hands it this fragment.
        if (jsInterface == null) {
            jsInterface = new GiftInterface(layoutHolder.getActivity());
            jsInterface.setView(this);
        }
        // Page scripts reach the bridge under the name held in the nox_gift string resource.
        webView.addJavascriptInterface(jsInterface, resources.getString(ResourceUtils.getStringId(context, "nox_gift")));
        this.webView.setWebViewClient(new ShareWebViewClient());
        this.webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // Cookies are set for the gift list URL before its first load, so that request can carry
        // them.
        WebUtils.setCookies(urlModel.getGiftListUrl(), urlModel.getCookieKey(), urlModel.getCookieValue());
        this.webView.loadUrl(urlModel.getGiftListUrl());

        // The first page comes from the direct load above, not from a toggle; listeners are
        // attached only after it.
        layoutHolder.getBackIcon().setOnClickListener(this);
        tabLeftLayout.setClickable(true);
        tabRightLayout.setClickable(true);
        tabLeftLayout.setOnClickListener(this);
        tabRightLayout.setOnClickListener(this);
        leftToggle.setOnCheckedChangeListener(this);
        rightToggle.setOnCheckedChangeListener(this);
        return rootView;
    }
}
