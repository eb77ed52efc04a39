/*
 * Shows the user's discount coupons in a one- or two-column grid, placed under the right tab of a
 * tabbed toolbar whose left tab switches to vouchers. onCreateView builds the page, model,
 * presenter and views, then on a first creation fills the grid from the local cache and asks the
 * presenter to load. loadMore takes the page the model holds in getCoupons(), appends it to the
 * model's cached list and tells the adapter which rows changed. CouponState holds all list and
 * paging state, and the scroll listener and span lookup both receive this fragment. The model is
 * saved to the instance bundle so a recreated fragment shows it again without fetching.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.CouponAdapter;
import com.telvovex.sdk.payment.ui.model.CouponState;
import com.telvovex.sdk.payment.ui.page.CouponPage;
import com.telvovex.sdk.payment.ui.support.CouponListController;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

public class CouponListFragment extends CommonFragment implements View.OnClickListener, TabToolbarController.TabSwitchListener {
  private View rootView;
  /**
   * Holds the paging counters, the accumulated coupon list and the selected ids; it is the object
   * written to and read back from the saved-state bundle under "model".
   */
  CouponState model;
  CouponListController presenter;
  private ContextHelper dialogs;
  private CouponPage page;
  private TabToolbarController tabBar;
  CouponAdapter adapter;
  GridLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private View emptyView;
  public boolean loaded;
  /**
   * True only until the first onCreateView of an instance that was not restored; it limits the
   * cache read and presenter load to that one pass, so a rebuilt view just redraws from the model.
   */
  private boolean firstLoad = true;

  /**
   * Preferred factory: it ties the fragment to the given page and builds its model, presenter and
   * dialog helper up front. onCreateView rebuilds any that are still null.
   */
  public static CouponListFragment newInstance(CouponPage page) {
    CouponListFragment fragment = new CouponListFragment();
    fragment.page = page;
    fragment.model = new CouponState();
    fragment.presenter = new CouponListController(fragment);
    fragment.dialogs = ContextHelper.getInstance(page.getContext());
    return fragment;
  }

  /**
   * Picks the grid or the empty hint by the size of the cached list. The non-empty branch also
   * passes the selected ids and sets the footer to loading. The empty branch still hands the
   * adapter the list before hiding the grid.
   */
  private void updateContentState() {
    if (model.getCachedCoupons().size() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      adapter.setCheckedPositions(model.getSelectedIds());
      adapter.setCoupons(model.getCachedCoupons());
      adapter.setFooterLoading(true);
      adapter.notifyDataSetChanged();
    } else {
      adapter.setCoupons(model.getCachedCoupons());
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 返回
   */
  @Override
  public final void onBackPressed() {
    // isBackPressedRecently is inherited; when it reports a recent press, this one is ignored
    // entirely.
    if (!isBackPressedRecently()) {
      super.onBackPressed();
      // Takes the tabs off the toolbar only when the back press is accepted, not when it
      // is dropped as a repeat.
      page.close(tabBar);
    }
  }

  /**
   * 绑定触摸事件
   */
  @Override
  protected final void bindTouchListener() {
    // Uses recyclerView, the page icons and tabBar, so onCreateView calls it only after all of
    // them are built; a null one would fail here.
    recyclerView.addOnScrollListener(new CouponScrollListener(this));
    page.getBackIcon().setOnClickListener(this);
    page.getHelpIcon().setOnClickListener(this);
    tabBar.setListener(this);
  }

  /**
   * Merges the latest page into getCachedCoupons and updates the grid. total is set to the row
   * count before the append, and mode to the number of rows appended. For 20 rows held and 20 new
   * ones, rows 20 to 39 are reported as inserted.
   */
  public final void loadMore() {
    Resources res = page.getContext().getResources();
    model.nextPage();
    if (model.getPage() == 2) { // the first page replaces the rows read from the cache
      model.getCachedCoupons().clear();
    }
    model.setTotal(model.getCachedCoupons().size());
    model.getCachedCoupons().addAll(model.getCoupons());
    model.setMode(model.getCoupons().size());

    // A page shorter than the integer resource nox_page_size sets the loading flag to true, and a
    // full page sets it to false. With a page size of 20, a page of 7 rows gives true. This flag
    // is what the footer gets below.
    if (model.getCoupons().size() < res.getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"))) {
      model.setLoading(true);
    } else {
      model.setLoading(false);
    }

    // The first page redraws the whole grid or, if it has no rows, swaps in the empty hint and
    // calls page.showNone(). Later pages report only the inserted range.
    if (model.getPage() == 2) {
      if (model.getCoupons().size() > 0) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setFooterLoading(model.isLoading());
        adapter.notifyDataSetChanged();
      } else {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        page.showNone();
      }
    } else {
      adapter.setFooterLoading(model.isLoading());
      adapter.notifyItemRangeInserted(model.getTotal(), model.getMode());
      // Refreshes the item at index getCouponCount(), the position right after the coupon rows,
      // once the footer flag has been set.
      adapter.notifyItemChanged(adapter.getCouponCount());
    }
  }

  public final CouponPage getPage() {
    return page;
  }

  public final CouponState getModel() {
    return model;
  }

  public final ContextHelper getDialogs() {
    return dialogs;
  }


  @Override
  public final void onLeftTabSelected() {
    // The left tab switches the page to the voucher list. The right tab is this list, so
    // onRightTabSelected does nothing.
    page.showVouchers();
  }

  @Override
  public final void onRightTabSelected() {
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // View ids are looked up by resource name at run time, so they are not constants and can't be
    // switch cases. icon_right is the help icon.
    if (id == ResourceUtils.getId(context, "icon_right")) {
      page.onHelpClick();
    } else if (id == ResourceUtils.getId(context, "icon_back")) {
      onBackPressed();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler_grid"), container, false);
    // A saved bundle means the system recreated the fragment. The serialized model comes back, and
    // firstLoad is cleared so no cache read or load runs.
    if (savedInstanceState != null) {
      firstLoad = false;
      model = (CouponState) savedInstanceState.getSerializable("model");
    }

    // These fields are null when the framework built the fragment through its no-argument
    // constructor rather than newInstance, so each one is rebuilt from the host activity.
    if (page == null) {
      this.page = CouponPage.newInstance(activity);
    }
    if (model == null) {
      model = new CouponState();
    }
    if (presenter == null) {
      presenter = new CouponListController(this);
    }
    if (dialogs == null) {
      dialogs = ContextHelper.getInstance(page.getContext());
    }

    if (tabBar == null) {
      tabBar = TabToolbarController.getInstance(activity);
    }

    View rootView = this.rootView;
    Resources res = page.getContext().getResources();

    // The tabs are titled voucher and discount coupon, and the right tab is selected because this
    // fragment is the coupon list.
    tabBar.attachTabs();
    tabBar.setTabTitles(res.getString(ResourceUtils.getStringId(context, "nox_voucher")),
        res.getString(ResourceUtils.getStringId(context, "nox_discount_coupon")));
    tabBar.selectRightTab();

    page.getHelpIcon().setVisibility(View.VISIBLE);
    page.getHelpIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

    adapter = new CouponAdapter();
    adapter.setCoupons(model.getCachedCoupons());
    adapter.setCheckedPositions(model.getSelectedIds());

    // The boolean resource nox_is_land picks two columns when true and one otherwise. The same
    // count goes to CouponSpanSizeLookup so it can size items against it.
    final int spanCount;
    if (res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
      layoutManager = new ScrollGridLayoutManager(page.getContext(), 2);
      spanCount = 2;
    } else {
      layoutManager = new ScrollGridLayoutManager(page.getContext(), 1);
      spanCount = 1;
    }
    layoutManager.setSpanSizeLookup(new CouponSpanSizeLookup(this, spanCount));

    FrameLayout frameLayout = rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));
    // The RecyclerView is created in code and added to the recycler_root FrameLayout rather than
    // inflated from the layout.
    recyclerView = new RecyclerView(page.getContext());
    frameLayout.addView(recyclerView);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    emptyView = rootView.findViewById(ResourceUtils.getId(context, "records_none"));
    TextView tv = emptyView.findViewById(ResourceUtils.getId(context, "tv_hint"));
    tv.setText(res.getString(ResourceUtils.getStringId(context, "nox_now_coupon_none")));

    bindTouchListener();

    // On a first creation the cached coupons are drawn before presenter.loadData() is called, so
    // the grid shows cached rows first.
    if (firstLoad) {
      firstLoad = false;
      // Load model cache
      ContextCache cache = ContextCache.getInstance();
      List<KSAppActiveDiscountUserEntity> cachedCoupons =
          cache.getList("CACHE_KEY_COUPON", KSAppActiveDiscountUserEntity.class, model.getCachedCoupons());
      model.setCachedCoupons(cachedCoupons);
      model.setLoading(true);

      updateContentState();
      presenter.loadData();
    } else {
      updateContentState();
    }

    return this.rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The model must stay serializable, since onCreateView reads this key back after recreation.
    outState.putSerializable("model", model);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }
}
