/*
 * Shows a discount-coupon screen built around a WebView that loads a fixed promotional page, with
 * a footer link to the coupon history. On first creation the history list is read from the local
 * cache under its own key, and the link is shown only if that list has entries. The presenter is
 * then asked to load; updateHistoryVisibility is public and can be called again once the model's
 * list changes. The fragment is the web client's listener and hides the WebView when a page fails
 * to load. It also forwards pause, resume and teardown to the WebView.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.model.CouponNoneState;
import com.telvovex.sdk.payment.ui.page.CouponNonePage;
import com.telvovex.sdk.payment.ui.support.CouponNonePresenter;
import com.telvovex.sdk.share.ui.listener.WebEventListener;
import com.telvovex.sdk.share.ui.view.ShareWebChromeClient;
import com.telvovex.sdk.share.ui.view.ShareWebViewClient;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

public class CouponNoneFragment extends CommonFragment implements View.OnClickListener, WebEventListener {
  private View rootView;
  private CouponNoneState model;
  private CouponNonePresenter presenter;
  private ContextHelper dialogs;
  private CouponNonePage page;
  private LinearLayout footer;
  private TextView historyView;
  private ShareWebViewClient webClient;
  private WebView webView;
  private boolean firstLoad = true;

  public static CouponNoneFragment newInstance(CouponNonePage page) {
    CouponNoneFragment fragment = new CouponNoneFragment();
    fragment.page = page;
    fragment.model = new CouponNoneState();
    fragment.presenter = new CouponNonePresenter(fragment);
    fragment.dialogs = ContextHelper.getInstance(page.getContext());
    return fragment;
  }

  /**
   * 返回
   */
  @Override
  public final void onBackPressed() {
    if (!isBackPressedRecently()) {
      super.onBackPressed();
      // The web client's loading flag is set to true before leaving here, and also before opening
      // help.
      webClient.setLoading(true);
      page.exitPage();
    }
  }

  /**
   * 绑定触摸事件
   */
  @Override
  protected final void bindTouchListener() {
    page.getBackIcon().setOnClickListener(this);
    page.getHelpIcon().setOnClickListener(this);
    historyView.setOnClickListener(this);
  }



  public final CouponNonePage getPage() {
    return page;
  }

  public final CouponNoneState getModel() {
    return model;
  }

  public final ContextHelper getDialogs() {
    return dialogs;
  }



  @Override
  public final void onPageLoadStart() {
  }

  @Override
  public final void onPageLoadError() {
    // On a load error the WebView is hidden, and no other line in this class makes it visible
    // again.
    webView.setVisibility(View.GONE);
  }

  /**
   * A null coupon list is treated like an empty one, and either case hides the history link.
   */
  public final void updateHistoryVisibility() {
    if (model.getCoupons() != null && model.getCoupons().size() > 0) {
      historyView.setVisibility(View.VISIBLE);
    } else {
      historyView.setVisibility(View.GONE);
    }
  }


  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceUtils.getId(context, "icon_right")) {
      webClient.setLoading(true);
      page.onHelpClick();
    } else if (id == ResourceUtils.getId(context, "icon_back")) {
      onBackPressed();
    } else if (id == ResourceUtils.getId(context, "tv_view_history")) {
      // History opens only when the presenter's user state reports a logged-in user and the model
      // holds at least one coupon; otherwise the tap does nothing.
      if (presenter.getUserState().isLoggedIn() && model.getCoupons().size() > 0) {
        page.openHistory();
      }
    }
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_coupon_none"),
            container, false);
    if (savedInstanceState != null) {
      firstLoad = false;
      model = (CouponNoneState) savedInstanceState.getSerializable("model");
    }

    if (page == null) {
      this.page = CouponNonePage.newInstance(activity);
    }
    if (model == null) {
      model = new CouponNoneState();
    }
    if (presenter == null) {
      presenter = new CouponNonePresenter(this);
    }
    if (dialogs == null) {
      dialogs = ContextHelper.getInstance(page.getContext());
    }

    View rootView = this.rootView;
    Resources res = page.getContext().getResources();

    // Unlike the list screens, this page sets a plain title instead of toolbar tabs.
    page.getTitleText().setText(res.getString(ResourceUtils.getStringId(context, "nox_discount_coupon")));
    page.getHelpIcon().setVisibility(View.VISIBLE);
    page.getHelpIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

    webView = (WebView) rootView.findViewById(ResourceUtils.getId(context, "webview"));
    // WebUtils.applyWebSettings applies the shared settings first. Scroll bars are then turned
    // off, and this fragment is set as the view client's listener for load start and error
    // callbacks.
    WebUtils.applyWebSettings(webView);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    webClient = new ShareWebViewClient();
    webClient.setListener(this);
    webView.setWebViewClient(webClient);
    webView.setWebChromeClient(new ShareWebChromeClient());

    footer = (LinearLayout) rootView.findViewById(ResourceUtils.getId(context, "ll_footer"));
    historyView = (TextView) rootView.findViewById(ResourceUtils.getId(context, "tv_view_history"));

    bindTouchListener();

    // The promotional page is requested on every creation, restored or not. Only the cache read
    // and presenter load are limited to the first creation.
    webView.loadUrl("https://promo.sdkvendor.example/sdk/couponget");

    footer.setVisibility(View.VISIBLE);

    if (firstLoad) {
      firstLoad = false;
      // Load model cache
      ContextCache cache = ContextCache.getInstance();
      // History entries use their own cache key, separate from the coupon grid's, and the model's
      // current list is passed as the third argument.
      List<KSAppActiveDiscountUserEntity> cachedCoupons =
          cache.getList("CACHE_KEY_COUPON_HISTORY", KSAppActiveDiscountUserEntity.class, model.getCoupons());
      model.setCoupons(cachedCoupons);

      updateHistoryVisibility();
      presenter.loadData();
    } else {
      updateHistoryVisibility();
    }

    return this.rootView;
  }

  @Override
  public void onDestroy() {
    // The null check covers a fragment whose view was never created, and clearing the field drops
    // the reference to the destroyed view.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Stops any pending load as the view goes away; the WebView object is kept until onDestroy
    // destroys it.
    webView.stopLoading();
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pause and resume are forwarded so the WebView's own work follows the fragment's lifecycle.
    webView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("model", model);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }
}
