/*
 * Shows a paged grid of the user's past discount coupons in the adapter's DISABLED item style.
 * newInstance wires a host, a CouponListState and a CouponHistoryController, and onCreateView
 * rebuilds any that are missing after recreation. onCreateView also builds the RecyclerView, with
 * one column in portrait and two in landscape, then either loads the first page into the list or
 * redisplays the saved coupons. refreshList appends the model's latest page to the cached list and
 * tells the adapter which rows changed; a scroll listener bound in bindTouchListener drives
 * further paging.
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

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.CouponAdapter;
import com.telvovex.sdk.payment.ui.model.CouponListState;
import com.telvovex.sdk.payment.ui.page.CouponHistoryHost;
import com.telvovex.sdk.payment.ui.support.CouponHistoryController;

/**
 * 折扣券历史记录Fragment
 */
public class CouponHistoryListFragment extends CommonFragment implements View.OnClickListener {

    /**
     * 顶层视图
     */
    private View                rootView;
    /**
     * 主机
     */
    private CouponHistoryHost  host;
    /**
     * 数据层
     */
    CouponListState             model;

    private RecyclerView        recycler;

    /**
     * 自定义
     */
    private boolean             firstLoad  = true;
    private ContextHelper       dialogs;

    /**
     * 展示层
     */
    CouponHistoryController presenter;          // 折扣券历史记录展示交互
    CouponAdapter          adapter;            // 折扣券历史记录Adapter
    GridLayoutManager      layoutManager;
    public boolean         loadingMore;

    /**
     * As with other hosts of this pattern, dependencies live in fields and are null after system
     * recreation until onCreateView fills them.
     */
    public static CouponHistoryListFragment newInstance(CouponHistoryHost host) {

        CouponHistoryListFragment fragment = new CouponHistoryListFragment();

        fragment.host = host;
        CouponListState model = new CouponListState();
        CouponHistoryController presenter = new CouponHistoryController(fragment);
        fragment.model = model;
        fragment.presenter = presenter;
        fragment.dialogs = ContextHelper.getInstance(host.getContext());

        return fragment;
    }


    // ========================================================================
    // Overrides
    // ========================================================================

    @Override
    public final void onBackPressed() {

        // Recent back presses are ignored; otherwise the fragment pops and the host page finishes.
        if (isBackPressedRecently()) {
            // 忽略
        } else {
            super.onBackPressed();
            this.host.finish();
        }
    }


    // ========================================================================
    // Updating UI methods
    // ========================================================================

    @Override
    protected final void bindTouchListener() {

        // 分页载入
        this.recycler.addOnScrollListener(new CouponHistoryScrollListener(this));

        // Must run after onCreateView has created the recycler.
        this.host.getBackButton().setOnClickListener(this);
    }

    public final void refreshList() {
        Resources res = this.host.getContext().getResources();

        // The page counter advances before the new coupons are merged.
        this.model.nextPage();

        // The total is the cached count before appending, which is where inserted rows start. The
        // mode is the size of the new page. For example, with 20 cached and 20 new, rows 20 to 39
        // are inserted.
        this.model.setTotal(this.model.getCachedCoupons().size());
        this.model.getCachedCoupons().addAll(this.model.getCoupons());
        this.model.setMode(this.model.getCoupons().size());

        // The loading flag becomes true when the page holds fewer coupons than the configured page
        // size, and it sets the adapter's footer state.
        if (this.model.getCoupons().size() < res.getInteger(ResourceUtils.getIntegerId(this.context, "nox_page_size"))){
            this.model.setLoading(true);
        }else{
            this.model.setLoading(false);
        }

        // At page 2 the whole list is redrawn. Later pages notify only the inserted range and the
        // item at the adapter's coupon count.
        if (this.model.getPage() == 2) {         // 刷新第2页时
            this.adapter.setFooterLoading(this.model.isLoading());
            this.adapter.notifyDataSetChanged();
        } else {                                 // 刷新第3页及以后时
            this.adapter.setFooterLoading(this.model.isLoading());
            this.adapter.notifyItemRangeInserted(this.model.getTotal(), this.model.getMode());
            this.adapter.notifyItemChanged(this.adapter.getCouponCount());
        }
    }

    // ========================================================================
    // Accessors
    // ========================================================================

    public final CouponHistoryHost getPageHost() {
        return this.host;
    }

    public final CouponListState getModel() {
        return model;
    }

    public final ContextHelper getDialogs() {
        return this.dialogs;
    }

    // ========================================================================
    // Overrides
    // ========================================================================

    // 页面交互
    @Override
    public void onClick(View item) {

        int id = item.getId();

        if (id == ResourceUtils.getId(this.context, "icon_back")) {

            this.onBackPressed();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        this.rootView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_fragment_recycler_grid"), container, false);

        // restore data: a recreated fragment shows its saved coupons, selections and page
        if (savedInstanceState != null) {
            this.firstLoad = false;
            this.model = (CouponListState) savedInstanceState.getSerializable("model");
        }

        // verify data
        if (this.host == null) {
            this.host = CouponHistoryHost.create(this.activity);
        }

        if (this.model == null) {
            this.model = new CouponListState();
        }

        if (this.presenter == null) {
            this.presenter = new CouponHistoryController(this);
        }

        if (this.dialogs == null) {
            this.dialogs = ContextHelper.getInstance(this.host.getContext());
        }

        View rootView = this.rootView;
        Resources res = host.getContext().getResources();

        this.host.getTitleView().setText(res.getString(ResourceUtils.getStringId(this.context, "nox_history_discount_coupon")));

        // Recycler
        this.adapter = new CouponAdapter(CouponAdapter.ItemStyle.DISABLED);
        // The adapter shares the model's cached list and selected ids, so appending to the cached
        // list is enough for the adapter to see the new rows.
        this.adapter.setCoupons(this.model.getCachedCoupons());
        this.adapter.setCheckedPositions(this.model.getSelectedIds());

        boolean isLand = res.getBoolean(ResourceUtils.getBoolId(this.context, "nox_is_land"));

        // The span count passed to the lookup must match the column count given to the layout
        // manager.
        int spanCount = 1;
        if (isLand) {
            this.layoutManager = new ScrollGridLayoutManager(this.host.getContext(), 2);
            spanCount = 2;
        } else {
            this.layoutManager = new ScrollGridLayoutManager(this.host.getContext(), 1);
            spanCount = 1;
        }

        this.layoutManager.setSpanSizeLookup(new CouponHistorySpanSizeLookup(this, spanCount));

        FrameLayout rootContainer = (FrameLayout) rootView.findViewById(ResourceUtils.getId(this.context, "recycler_root"));
        // The RecyclerView is created in code and placed inside the layout's recycler_root
        // container.
        this.recycler = new RecyclerView(this.host.getContext());
        rootContainer.addView(this.recycler);
        this.recycler.setLayoutManager(this.layoutManager);
        this.recycler.setAdapter(this.adapter);

        bindTouchListener();

        // On first load, refreshList merges whatever page the model holds. After a restore, the
        // saved cached coupons and selections are shown again with the footer set to loading.
        if (this.firstLoad) {
            this.firstLoad = false;

            // 初次随即刷新
            this.refreshList();
        } else {

            // 选择的消费券ID
            this.adapter.setCheckedPositions(this.model.getSelectedIds());

            // 优惠券列表
            this.adapter.setCoupons(this.model.getCachedCoupons());

            // 显示Footer
            this.adapter.setFooterLoading(true);

            // 向适配器提交
            this.adapter.notifyDataSetChanged();
        }

        // return
        return this.rootView;
    }

    // 保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole model is saved so onCreateView can restore the coupons, selections and page.
        outState.putSerializable("model", this.model);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
