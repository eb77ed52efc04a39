/*
 * Shows the paged KSDealLogEntity coin log in a RecyclerView built in code under recycler_root,
 * with an empty-state view when there are no rows. A new view fills the list from ContextCache
 * under CACHE_KEY_NOX_COIN_LOG and asks the CoinLogController to fetch. loadNextPage merges each
 * page of logs held in the DealLogState into its cached list and notifies the DealLogAdapter. The
 * state is saved to the instance-state bundle under "model" and read back in onCreateView, which
 * also rebuilds any null field that newInstance would have set.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.telvovex.sdk.payment.ui.adapter.DealLogAdapter;
import com.telvovex.sdk.payment.ui.model.DealLogState;
import com.telvovex.sdk.payment.ui.page.CoinLogPageHolder;
import com.telvovex.sdk.payment.ui.support.CoinLogController;
import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

public class NoxCoinLogFragment extends CommonFragment implements View.OnClickListener {

    private CoinLogPageHolder pageHolder;
    DealLogState listModel;
    DealLogAdapter adapter;
    LinearLayoutManager layoutManager;
    CoinLogController presenter;
    public boolean loadingMore;
    private View contentView;
    private boolean firstLoad = true;
    private View emptyView;
    private RecyclerView recyclerView;
    private ContextHelper dialogs;

    /**
     * These are plain fields rather than arguments, so after the system recreates the fragment
     * onCreateView rebuilds whichever are null.
     */
    public static NoxCoinLogFragment newInstance(CoinLogPageHolder pageHolder) {
        NoxCoinLogFragment noxCoinLogFragment = new NoxCoinLogFragment();
        noxCoinLogFragment.pageHolder = pageHolder;
        DealLogState model = new DealLogState();
        CoinLogController presenter = new CoinLogController(noxCoinLogFragment);
        noxCoinLogFragment.listModel = model;
        noxCoinLogFragment.presenter = presenter;
        noxCoinLogFragment.dialogs = ContextHelper.getInstance(pageHolder.getActivity());
        return noxCoinLogFragment;
    }

    /**
     * Shared by the first-load and restored paths; the adapter gets the cached logs even when the
     * list is empty and the recycler is hidden.
     */
    private void refreshList() {
        if (listModel.getCachedLogs().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setDealLogs(listModel.getCachedLogs());
            adapter.setFooterLoading(listModel.isLoading());
            adapter.notifyDataSetChanged();
        } else {
            adapter.setDealLogs(listModel.getCachedLogs());
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // A press the base class reports as recent returns without calling the base handler or
        // closing the holder.
        if (this.isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();
        pageHolder.close();
    }

    @Override
    protected final void bindTouchListener() {
        // Only the back icon and the scroll listener are bound; no item listener is set on this
        // adapter.
        pageHolder.getBackIcon().setOnClickListener(this);
        recyclerView.addOnScrollListener(new CoinLogScrollListener(this));
    }

    public final CoinLogPageHolder getPageHolder() {
        return pageHolder;
    }

    public final DealLogState getListModel() {
        return listModel;
    }

    public final ContextHelper getDialogs() {
        return dialogs;
    }


    /**
     * Moves the state on by one page and appends that page's logs; it touches the recycler and the
     * empty view, so it needs onCreateView to have run.
     */
    public final void loadNextPage() {
        Resources r = pageHolder.getActivity().getResources();

        //更新
        listModel.nextPage();
        if (listModel.getPage() == 2) { // the first page replaces the rows read from the cache
            listModel.getCachedLogs().clear();
        }
        // Total takes the cache size before the append and mode takes the page's row count: 30
        // cached rows plus 10 new ones give a total of 30 and a mode of 10, so rows 30 to 39 are
        // inserted.
        listModel.setTotal(listModel.getCachedLogs().size());
        listModel.getCachedLogs().addAll(listModel.getLogs());
        listModel.setMode(listModel.getLogs().size());

        // With a nox_page_size of 20, a 10-row page sets the loading flag true and a 20-row page
        // sets it false; the adapter's footer receives the flag.
        if (listModel.getLogs().size() < r.getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"))) {
            listModel.setLoading(true);
        } else {
            listModel.setLoading(false);
        }
        // The first page redraws everything, because the cache rows were just cleared; if it came
        // back empty, only the empty view is shown.
        if (listModel.getPage() == 2) {
            if (listModel.getLogs().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setFooterLoading(listModel.isLoading());
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setFooterLoading(listModel.isLoading());
            // The inserted range is the total and mode set above.
            adapter.notifyItemRangeInserted(listModel.getTotal(), listModel.getMode());
            // Rebinds the item at the index getDealLogCount returns, after the footer flag was
            // updated.
            adapter.notifyItemChanged(adapter.getDealLogCount());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getId(context, "icon_back")) {
            this.onBackPressed();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler"), container, false);
        // Unlike the news list, firstLoad is set back to true when no state was saved, so a view
        // rebuilt on the same instance without a bundle reads the cache and fetches again.
        if (null != savedInstanceState) {
            this.firstLoad = false;
            listModel = (DealLogState) savedInstanceState.getSerializable("model");
        } else {
            firstLoad = true;
        }

        // The holder is rebuilt before the dialog helper and resources, which both need its
        // activity.
        if (null == pageHolder) {
            pageHolder = CoinLogPageHolder.create(activity);
            pageHolder = pageHolder;
        }

        if (null == listModel) {
            listModel = new DealLogState();
        }

        if (null == presenter) {
            presenter = new CoinLogController(this);
        }

        if (null == dialogs) {
            dialogs = ContextHelper.getInstance(pageHolder.getActivity());
        }
        View rootView = contentView;
        Resources r = pageHolder.getActivity().getResources();
        pageHolder.getTitleView().setText(r.getString(ResourceUtils.getStringId(context, "nox_coin_log")));
        FrameLayout recyclerRoot = (FrameLayout) rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));
        // A new adapter and a new RecyclerView are made for each view; the recycler is added to
        // recycler_root in code.
        this.adapter = new DealLogAdapter();
        adapter.setDealLogs(listModel.getCachedLogs());
        layoutManager = new ScrollLinearLayoutManager(pageHolder.getActivity());

        recyclerView = new RecyclerView(pageHolder.getActivity());
        recyclerRoot.addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(ResourceUtils.getId(context, "records_none"));
        TextView hintView = (TextView) emptyView.findViewById(ResourceUtils.getId(context, "tv_hint"));
        hintView.setText(r.getString(ResourceUtils.getStringId(context, "nox_now_log_none")));

        //初始化触摸事件
        bindTouchListener();

        if (firstLoad) {
            firstLoad = false;
            // getList receives the key, the element type and the current cached logs; its result
            // becomes the state's cached list before the first draw.
            List dataList = ContextCache.getInstance().getList("CACHE_KEY_NOX_COIN_LOG", KSDealLogEntity.class, listModel.getCachedLogs());
            listModel.setCachedLogs(dataList);
            listModel.setLoading(true);
            refreshList();
            // Calls the controller's fetch after the cached rows are drawn, with the loading flag
            // already set.
            presenter.refreshList();
        } else {
            // A restored view shows the saved logs without asking the controller to fetch.
            refreshList();
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView.
        outState.putSerializable("model", listModel);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
