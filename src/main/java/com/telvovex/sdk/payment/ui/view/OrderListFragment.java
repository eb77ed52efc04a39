/*
 * Shows the paged order list in a RecyclerView built in code under recycler_root, with an
 * empty-state view when there are no orders. Alongside the OrderListModel it keeps itemMargins,
 * one bottom margin per order row, which it hands to the OrderAdapter: rows get the nox_margin
 * dimension and the last row gets zero. loadNextPage appends the model's current page of orders to
 * its cached list, extends the margins and notifies the adapter. A fresh view runs it once, while
 * a recreated view restores both the model and the margins from the saved state under "model" and
 * "margins".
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
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.OrderAdapter;
import com.telvovex.sdk.payment.ui.model.OrderListModel;
import com.telvovex.sdk.payment.ui.page.OrderPageHolder;
import com.telvovex.sdk.payment.ui.support.OrderListController;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends CommonFragment implements View.OnClickListener {

    private OrderPageHolder pageHolder;
    OrderListModel listModel;
    OrderAdapter adapter;
    LinearLayoutManager layoutManager;
    OrderListController presenter;
    public boolean loadingMore;
    private View rootView;
    private RecyclerView recyclerView;
    private View emptyView;
    private ContextHelper dialogs;
    /**
     * Indexed like the cached orders: entry i is the bottom margin for order i.
     */
    private List<Integer> itemMargins = new ArrayList<>();

    /**
     * Fields set here are not in arguments; onCreateView rebuilds whichever are null after the
     * system recreates the fragment.
     */
    public static OrderListFragment newInstance(OrderPageHolder pageHolder) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.pageHolder = pageHolder;
        OrderListModel model = new OrderListModel();
        OrderListController presenter = new OrderListController(fragment);
        fragment.listModel = model;
        fragment.presenter = presenter;
        fragment.dialogs = ContextHelper.getInstance(pageHolder.getActivity());
        return fragment;
    }

    @Override
    public final void onBackPressed() {
        if (this.isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();
        pageHolder.close();
    }


    @Override
    protected final void bindTouchListener() {
        // Runs after the recycler exists in onCreateView; no item listener is set on this adapter.
        recyclerView.addOnScrollListener(new OrderScrollListener(this));
        pageHolder.getBackIcon().setOnClickListener(this);
    }

    /**
     * Unlike the news and coin lists, nothing is cleared on the first page; the page's orders are
     * always appended after the cached ones.
     */
    public final void loadNextPage() {
        Resources r = pageHolder.getActivity().getResources();

        this.listModel.nextPage();
        this.listModel.setInsertStart( listModel.getCachedOrders().size() );
        listModel.getCachedOrders().addAll( listModel.getOrders() );

        this.listModel.setInsertCount( listModel.getOrders().size() );

        //是否还有更多
        if( listModel.getCachedOrders().size() == listModel.getTotalCount() ){
            listModel.setLoading(true);
        }else {
            listModel.setLoading(false);
        }

        // Margins are added for the new rows only, each with nox_margin except the final one,
        // which gets 0 as the current last row: with start 10 and 5 new orders, indices 10 to 13
        // get the margin and index 14 gets 0.
        final int start = listModel.getInsertStart();
        final int end = start + listModel.getInsertCount();
        final int count = listModel.getInsertStart();
        for (int i = count; i < end; ++i) {
            if (i < end - 1) {
                itemMargins.add(i, (int) r.getDimension(ResourceUtils.getDimenId(context,"nox_margin")));
            } else {
                itemMargins.add(i, 0);
            }
        }

        // On the first page the whole list is redrawn, or the empty view is shown if that page had
        // no orders.
        if( listModel.getPage() == 2 ){
            if (listModel.getOrders().size() > 0) {
                recyclerView.setVisibility( View.VISIBLE );
                emptyView.setVisibility( View.GONE );
                adapter.setFooterLoading(listModel.isLoading());
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility( View.GONE );
                emptyView.setVisibility( View.VISIBLE );
            }
        }else {
            adapter.setFooterLoading(listModel.isLoading());
            adapter.notifyItemRangeInserted(listModel.getInsertStart(), listModel.getInsertCount());
            adapter.notifyItemChanged(adapter.getOrderCount());
            // The row that was last before this page had a zero margin; it now sits above new
            // rows, so it gets nox_margin and is rebound. With start 10, index 9 changes.
            if( listModel.getInsertCount() > 0 ) {
                int tailPos = listModel.getInsertStart() - 1;
                itemMargins.set(tailPos, (int) r.getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
                adapter.notifyItemChanged(tailPos);
            }
        }
    }

    public final OrderPageHolder getPageHolder() {
        return pageHolder;
    }

    public final OrderListModel getListModel() {
        return listModel;
    }

    public final ContextHelper getDialogs() {
        return dialogs;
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
        this.rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler"), container, false);
        // A saved state brings back the model and the margins of its rows.
        if (null != savedInstanceState) {
            listModel = (OrderListModel) savedInstanceState.getSerializable("model");
            // getIntegerArrayList returns null when the bundle has no "margins" entry, which the
            // null check further down handles by starting an empty list.
            itemMargins = savedInstanceState.getIntegerArrayList("margins");
        }

        if (null == pageHolder) {
            pageHolder = OrderPageHolder.create(activity);
            pageHolder = pageHolder;
        }

        if (null == listModel) {
            listModel = new OrderListModel();
        }

        if (null == presenter) {
            presenter = new OrderListController(this);
        }

        if (null == dialogs) {
            dialogs = ContextHelper.getInstance(pageHolder.getActivity());
        }

        if( null == itemMargins ){
            itemMargins = new ArrayList<>();
        }
        View rootView = this.rootView;
        Resources r = pageHolder.getActivity().getResources();
        pageHolder.getTitleView().setText(r.getString(ResourceUtils.getStringId(context, "nox_order_list")));
        FrameLayout recyclerRoot = (FrameLayout) rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));
        this.adapter = new OrderAdapter();
        adapter.setOrders(listModel.getCachedOrders());
        // The adapter takes the margins next to the orders, so both lists must stay the same
        // length.
        adapter.setBottomMargins(itemMargins);
        layoutManager = new ScrollLinearLayoutManager(pageHolder.getActivity());

        recyclerView = new RecyclerView(pageHolder.getActivity());
        recyclerRoot.addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById( ResourceUtils.getId(context, "records_none"));
        TextView hintView = (TextView) emptyView.findViewById( ResourceUtils.getId(context, "tv_hint"));
        hintView.setText(r.getString(ResourceUtils.getStringId(context, "nox_now_order_none")));

        //初始化触摸事件
        bindTouchListener();

        //第一页; a recreated list shows the orders it had, without taking its last page again
        if (null == savedInstanceState) {
            // loadNextPage is called directly with whatever the model holds, without asking the
            // presenter first.
            loadNextPage();
        } else if (listModel.getCachedOrders().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A restored non-empty list keeps the recycler visible and only passes the saved
            // footer flag to the adapter.
            adapter.setFooterLoading(listModel.isLoading());
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", listModel);
        // The cast needs itemMargins to be an ArrayList, which is true for the field initializer,
        // the list made in onCreateView and the one from getIntegerArrayList.
        outState.putIntegerArrayList("margins", (ArrayList<Integer>) itemMargins);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
