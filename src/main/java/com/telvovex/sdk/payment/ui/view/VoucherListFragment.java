/*
 * Shows the user's vouchers page by page in a grid under the shared two-tab toolbar; the right tab
 * opens the coupon page. onCreateView rebuilds whatever recreation left null, then wires the
 * toolbar, adapter, span lookup and empty view. On first creation it shows cached data and starts
 * VoucherListController.load. After recreation it only redraws from the restored model. loadMore
 * takes the page held in the model's vouchers list, appends it to the cached list and tells the
 * adapter which rows changed. A dot on the right tab follows the message counts.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.VoucherFooterAdapter;
import com.telvovex.sdk.payment.ui.model.VoucherState;
import com.telvovex.sdk.payment.ui.page.VoucherListPage;
import com.telvovex.sdk.payment.ui.support.VoucherListController;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppMsgUcEntity;

import java.util.List;

public class VoucherListFragment extends CommonFragment implements View.OnClickListener, TabToolbarController.TabSwitchListener {
  private View rootView ;

  private TabToolbarController tabBar;
  private ImageView dotView;

  private View emptyView;
  private RecyclerView recyclerView;
  GridLayoutManager layoutManager;

    /**
     * The adapter is package-visible because VoucherSpanSizeLookup reads it when sizing each
     * position.
     */
    VoucherFooterAdapter adapter;


  /**
   * Holds the cached vouchers, the latest page, selected ids, paging counters and messages.
   * onSaveInstanceState stores it under "model".
   */
  VoucherState model;

  VoucherListController presenter ;

  private VoucherListPage page ;


  public boolean hasLoaded;

  private ContextHelper dialogs;


  //region 实例与生命周期

  public static VoucherListFragment newInstance(VoucherListPage page) {
    // Page, model, presenter and dialogs live only on this object. After recreation onCreateView
    // builds each of them again.
    VoucherListFragment fragment = new VoucherListFragment();

    fragment.page = page;

    fragment.model = new VoucherState();
    fragment.presenter = new VoucherListController(fragment);
    fragment.dialogs = ContextHelper.getInstance(page.getActivity());
    return fragment;
  }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", model);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(ResourceUtils.getLayoutId(context,"nox_fragment_recycler_grid"), container,false);
    // A recreated fragment takes back its saved list, selections and paging.
    if (savedInstanceState != null) {
      // A recreated instance starts with firstLoad true. Clearing it here means a restored
      // fragment neither reads the voucher cache nor calls load, and only redraws.
      firstLoad = false;
      model = (VoucherState) savedInstanceState.getSerializable("model");
    }

    if (page == null) {
      page = VoucherListPage.create(activity);
      page = page;
    }
    if (model == null) {
      model = new VoucherState();
    }

    if (this.presenter == null) {
      this.presenter = new VoucherListController(this);
    }

    if (this.dialogs == null) {
      this.dialogs = ContextHelper.getInstance(page.getActivity());
    }

    // The shared controller may still hold the activity it was first created for.
    if (this.tabBar == null) {
      tabBar = TabToolbarController.getInstance(activity);
    }

     View root = rootView;
    Resources res = page.getActivity().getResources();

    // attachTabs creates the views that setTabTitles and getRightTab read, so it must come first.
    // When selectLeftTab runs, this fragment is not yet the listener, because bindTouchListener
    // sets it later.
    tabBar.attachTabs();

    tabBar.setTabTitles(res.getString(ResourceUtils.getStringId(context,"nox_voucher")), res.getString(ResourceUtils.getStringId(context,"nox_discount_coupon")));
    tabBar.selectLeftTab();
    dotView = (ImageView) tabBar.getRightTab().findViewById(ResourceUtils.getId(context,"iv_coupon_dot"));

    page.getRightIcon().setVisibility(View.VISIBLE);
    page.getRightIcon().setImageResource(ResourceUtils.getDrawableId(context,"nox_selector_icon_help"));
    page.getProgressBar().setVisibility(View.GONE);

    //添加适配器
    adapter = new VoucherFooterAdapter();
    adapter.setVouchers(this.model.getCachedVouchers());
    adapter.setCheckedPositions(this.model.getSelectedIds());
    // spanCount matches the column count given to the layout manager. VoucherSpanSizeLookup gives
    // it to every position that the adapter does not report as valid, so those positions fill a
    // whole row.
    int spanCount = 1;
    if (res.getBoolean(ResourceUtils.getBoolId(context,"nox_is_land"))){
      layoutManager = new ScrollGridLayoutManager(page.getActivity(), 2);
      spanCount = 2;
    }else {
      layoutManager = new ScrollGridLayoutManager(page.getActivity(), 1);
      spanCount = 1;
    }
    //添加跨度
    layoutManager.setSpanSizeLookup(new VoucherSpanSizeLookup(this,spanCount));
    FrameLayout layout = (FrameLayout)root.findViewById(ResourceUtils.getId(context,"recycler_root"));
    recyclerView = new RecyclerView(page.getActivity());
    layout.addView(recyclerView);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // The empty view takes the list's place when there are no vouchers. Its hint text is set only
    // once, here.
    emptyView = root.findViewById(ResourceUtils.getId(context,"records_none"));
    TextView tvHint = (TextView) emptyView.findViewById(ResourceUtils.getId(context,"tv_hint"));
    tvHint.setText(res.getString(ResourceUtils.getStringId(context,"nox_now_voucher_none")));

    bindTouchListener();

      // On first creation, cached vouchers and dot messages are read from ContextCache, passing
      // the model's current lists as the third argument. They are shown at once, and then the
      // presenter starts loading.
      if (firstLoad) {
          firstLoad = false;
          List<KSAppActiveVoucherUserEntity> cachedVouchers = ContextCache.getInstance().getList("CACHE_KEY_VOUCHER", KSAppActiveVoucherUserEntity.class, model.getCachedVouchers());
          model.setCachedVouchers(cachedVouchers);
          model.setLoading(true);
          List<KSAppMsgUcEntity> messages = ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, model.getMessages());
          model.setMessages(messages);
          refreshViews();
          this.presenter.load();
      } else {
        // A restored fragment keeps its saved vouchers but still rereads the messages from the
        // cache, so the dot follows the current counts.
        List<KSAppMsgUcEntity> messages = ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, model.getMessages());
        model.setMessages(messages);
          refreshViews();
      }

      return rootView ;
  }

  @Override
  protected void bindTouchListener() {
    this.page.getBackIcon().setOnClickListener(this);
    this.page.getRightIcon().setOnClickListener(this);
    this.recyclerView.addOnScrollListener(new VoucherScrollListener(this));
    // The listener is set last, so tab changes made earlier in onCreateView never reach this
    // fragment.
    this.tabBar.setListener(this);
  }


  //endregion


  private boolean firstLoad = true;



  //region 外部方法

  public void loadMore() {
    Resources res = page.getActivity().getResources();

    // nextPage runs first, so a page value of 2 means the first page of results has just arrived.
    this.model.nextPage();
    if (this.model.getPage() == 2) { // the first page replaces the rows read from the cache
      this.model.getCachedVouchers().clear();
    }
    // total is the row count before appending, and mode is the number of rows added. Together they
    // give the range for notifyItemRangeInserted. For example, 20 rows plus a page of 10 notify 10
    // inserts starting at position 20.
    this.model.setTotal(this.model.getCachedVouchers().size());
    this.model.getCachedVouchers().addAll(this.model.getVouchers());

    this.model.setMode(this.model.getVouchers().size());
    // isLoading becomes true for a page shorter than nox_page_size and false for a full page. With
    // a size of 10, a page of 7 rows gives true and a page of 10 gives false. The flag is then
    // passed to the adapter's footer.
    if (this.model.getVouchers().size() < res.getInteger(ResourceUtils.getIntegerId(context,"nox_page_size"))) {
      this.model.setLoading(true);
    } else {
      this.model.setLoading(false);
    }
    // The first page redraws the whole list, or shows the empty view when it holds no rows. Later
    // pages notify only the inserted range, then redraw the item at getVoucherCount() so that it
    // picks up the new footer flag.
    if (this.model.getPage() == 2) {
      if (this.model.getVouchers().size() > 0) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        this.adapter.setFooterLoading(this.model.isLoading());
        this.adapter.notifyDataSetChanged();
      } else {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
    } else {
      this.adapter.setFooterLoading(this.model.isLoading());
      this.adapter.notifyItemRangeInserted(this.model.getTotal(), this.model.getMode());
      this.adapter.notifyItemChanged(this.adapter.getVoucherCount());
    }
  }

  public final VoucherListPage getPage() {
    return page;
  }

  public final VoucherState getModel() {
    return model;
  }

  public final ContextHelper getDialogs() {
    return dialogs;
  }

  @Override
  public void onRightTabSelected() {
    // The dot is cleared only while it is visible. If a message is found for argument 1, its count
    // is zeroed and the presenter syncs the messages. The coupon page opens in every case.
    if (this.dotView.getVisibility() == View.VISIBLE) {
      this.dotView.setVisibility(View.INVISIBLE);

      model.setMessage(ShareUiUtils.findMsgByBusinessType(model.getMessages(), 1));
      if (model.getMessage() != null) {
        model.getMessage().setMsgCount(0);
       this.presenter.syncMessages();
      }
    }
    page.showCoupons();
  }

  @Override
  public void onLeftTabSelected() {

  }
  //endregion

  //region 内部方法



    @Override
    public final void onBackPressed() {
        // The page is given the tab controller when it closes.
        if (!isBackPressedRecently()) {
            super.onBackPressed();

            this.page.close(this.tabBar);

        }
    }

  @Override
  public void onClick(View v) {
      int id = v.getId();
      if (id == ResourceUtils.getId(context,"icon_right")) {
            page.onHelpClick();
        } else if (id == ResourceUtils.getId(context,"icon_back")) {
            this.onBackPressed();
        }
  }

  /**
   * Draws from the cached list: with rows it shows the list with the footer flag set, and without
   * rows it shows the empty view. The dot shows when the counts summed for argument 1 exceed zero:
   * counts 2 and 0 show it, and all zeros hide it.
   */
  private void refreshViews() {
    if (this.model.getCachedVouchers().size() > 0) {
      this.recyclerView.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      this.adapter.setCheckedPositions(this.model.getSelectedIds());
      this.adapter.setVouchers(this.model.getCachedVouchers());
      this.adapter.setFooterLoading(true);
      this.adapter.notifyDataSetChanged();
    } else {
      this.adapter.setVouchers(this.model.getCachedVouchers());
      this.recyclerView.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.VISIBLE);
    }
    if (ShareUiUtils.sumMsgCount(this.model.getMessages(), 1) > 0) {
      this.dotView.setVisibility(View.VISIBLE);
    } else {
      this.dotView.setVisibility(View.INVISIBLE);
    }
  }
  //endregion

}
