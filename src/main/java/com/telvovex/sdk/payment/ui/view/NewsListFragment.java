/*
 * Shows a paged list of KSAppMsgEntity news messages in a RecyclerView that onCreateView builds
 * inside the recycler_root frame, with an empty-state view when there are no rows. A new view
 * fills the list from ContextCache and asks the NewsListController to fetch. loadNextPage then
 * merges the page held in the NewsListModel into its cached list and tells the NewsAdapter what
 * changed. NewsScrollListener and NewsItemListener each receive this fragment. The model is saved
 * to the instance-state bundle under "model" and read back in onCreateView.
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
import com.telvovex.sdk.payment.ui.adapter.NewsAdapter;
import com.telvovex.sdk.payment.ui.model.NewsListModel;
import com.telvovex.sdk.payment.ui.page.NewsPageHolder;
import com.telvovex.sdk.payment.ui.support.NewsListController;
import com.nox.client.entity.KSAppMsgEntity;

import java.util.List;

public class NewsListFragment extends CommonFragment implements View.OnClickListener {

    NewsPageHolder pageHolder;
    NewsListModel listModel;
    NewsAdapter adapter;
    LinearLayoutManager layoutManager;
    NewsListController presenter;
    public boolean isRefreshing;
    private View contentView;
    /**
     * 第一次加载
     */
    private boolean firstLoad = true;
    private View emptyView;
    private RecyclerView recyclerView;
    private ContextHelper dialogs;

    /**
     * The model, presenter and dialog helper are created eagerly here. onCreateView recreates any
     * that are null after the system restores the fragment.
     */
    public static NewsListFragment newInstance(NewsPageHolder page) {
        // The holder, model, controller and dialog helper are plain fields, so onCreateView
        // rebuilds any that are null after the system recreates the fragment.
        NewsListFragment fragment = new NewsListFragment();
        fragment.pageHolder = page;
        NewsListModel model = new NewsListModel();
        NewsListController presenter = new NewsListController(fragment);
        fragment.listModel = model;
        fragment.presenter = presenter;
        fragment.dialogs = ContextHelper.getInstance(page.getActivity());
        return fragment;
    }

    /**
     * Used on both onCreateView paths: the recycler is shown only when cached messages exist, and
     * the adapter gets the list either way, so it holds the current list even when that list is
     * empty.
     */
    private void refreshList() {
        if (listModel.getCachedMessages().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setMessages( listModel.getCachedMessages() );
            adapter.setFooterLoading(listModel.isLoading());
            adapter.notifyDataSetChanged();
        } else {
            adapter.setMessages( listModel.getCachedMessages() );
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Returns early when the base class reports a recent back press, so the holder closes only
        // on a press that passes that check.
        if (this.isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();
        pageHolder.close();
    }


    @Override
    protected final void bindTouchListener() {
        // Runs once per onCreateView, after the recycler and adapter exist, since it uses both;
        // each view gets a new recycler and adapter, so listeners do not pile up on old ones.
        recyclerView.addOnScrollListener(new NewsScrollListener(this));
        pageHolder.getBackIcon().setOnClickListener(this);
        adapter.setListener(new NewsItemListener(this));
    }

    public final NewsPageHolder getPageHolder() {
        return pageHolder;
    }

    public final NewsListModel getListModel() {
        return listModel;
    }

    public final ContextHelper getDialogs() {
        return dialogs;
    }

    /**
     * Moves the model on by one page, appends the messages it holds for that page to the cached
     * list, and notifies the adapter; it uses the recycler and the empty view, so it must run
     * after onCreateView.
     */
    public final void loadNextPage() {
        Resources r = pageHolder.getActivity().getResources();

        //更新
        listModel.nextPage();
        if (listModel.getPage() == 2) { // the first page replaces the rows read from the cache
            listModel.getCachedMessages().clear();
        }
        // The insert start is the cache size before the append, and the insert count is the page
        // size: with 20 cached rows and 15 new ones, start is 20 and count is 15, so rows 20 to 34
        // are reported as inserted.
        listModel.setInsertStart( listModel.getCachedMessages().size() );
        listModel.getCachedMessages().addAll(listModel.getMessages());
        listModel.setInsertCount( listModel.getMessages().size() );

        // A page shorter than the nox_page_size integer sets the loading flag, and the flag is
        // passed to the adapter's footer; with a page size of 20, a 15-row page sets it true and a
        // 20-row page sets it false.
        if( listModel.getMessages().size() < r.getInteger(ResourceUtils.getIntegerId(context,"nox_page_size"))){
            listModel.setLoading(true);
        }else {
            listModel.setLoading(false);
        }
        // On the first page the whole list is redrawn, since the cache rows were cleared; an empty
        // first page shows the empty view and leaves the adapter alone.
        if( listModel.getPage() == 2 ){
            if (listModel.getMessages().size() > 0) {
                recyclerView.setVisibility( View.VISIBLE );
                emptyView.setVisibility( View.GONE );
                adapter.setFooterLoading(listModel.isLoading());
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility( View.GONE );
                emptyView.setVisibility( View.VISIBLE );
            }
        }else {
            adapter.setFooterLoading( listModel.isLoading() );
            // Later pages report only the appended range, then rebind the item at the index
            // getMessageCount returns, after the footer flag has changed.
            adapter.notifyItemRangeInserted( listModel.getInsertStart(), listModel.getInsertCount() );
            adapter.notifyItemChanged(adapter.getMessageCount());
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
        // A saved state means the cache was already read, so firstLoad is cleared and the saved
        // model replaces the one newInstance made.
        if (null != savedInstanceState) {
            firstLoad = false;
            listModel = (NewsListModel) savedInstanceState.getSerializable("model");
        }
        // The holder is rebuilt first because the dialog helper and the resources below need its
        // activity.
        if (null == pageHolder) {
            pageHolder = NewsPageHolder.create(activity);
            pageHolder = pageHolder;
        }
        if (null == listModel) {
            listModel = new NewsListModel();
        }

        if (null == presenter) {
            presenter = new NewsListController(this);
        }

        if (null == dialogs) {
            dialogs= ContextHelper.getInstance(pageHolder.getActivity());
        }
        View rootView = contentView;
        Resources r = pageHolder.getActivity().getResources();
        pageHolder.getTitleView().setText(r.getString(ResourceUtils.getStringId(context,"nox_news_center")));

        FrameLayout recyclerRoot = (FrameLayout) rootView.findViewById(ResourceUtils.getId(context,"recycler_root"));

        // A new adapter and a new RecyclerView are made for every view, and the recycler is added
        // to recycler_root in code, so nothing from a destroyed view is reused.
        this.adapter = new NewsAdapter();
        adapter.setMessages(  listModel.getCachedMessages());
        layoutManager = new ScrollLinearLayoutManager(pageHolder.getActivity());

        recyclerView = new RecyclerView(pageHolder.getActivity());
        recyclerRoot.addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = rootView.findViewById( ResourceUtils.getId(context,"records_none"));
        TextView hintView = (TextView) emptyView.findViewById( ResourceUtils.getId(context,"tv_hint"));
        hintView.setText(r.getString(ResourceUtils.getStringId(context,"nox_now_news_none")));

        //初始化触摸事件
        bindTouchListener();

        // A new instance reads the cache, unless it was recreated from its saved state. Loading is
        // set to true so the footer appears while the presenter fetches.
        if( firstLoad ){
            firstLoad = false;
            // getList receives the key, the element type and the model's current list; its result
            // becomes the model's cached messages before the first draw.
            List dataList = ContextCache.getInstance().getList("CACHE_KEY_NEWS_LIST", KSAppMsgEntity.class, listModel.getCachedMessages() );
            listModel.setCachedMessages(dataList);
            listModel.setLoading(true);
            refreshList();
            // This is the presenter's refreshList, not this class's private method of the same
            // name called on the line before.
            presenter.refreshList();
        }else {
            // A restored view redraws the saved model without fetching again.
            refreshList();
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView reads the model back.
        outState.putSerializable("model", listModel);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
