/*
 * Shows the exclusive log entries for one app in a single-column list with paged loading, and
 * shows an empty hint when there are none. onCreateView titles the page with the app name from the
 * model and builds the list. On a first creation it shows cached log rows before asking the
 * controller to load. loadMore merges each page into the model's cached list, keeps the paging
 * counters in ExclusiveLogState and tells the adapter which rows were added. The model is saved in
 * the instance bundle under "model" and read back in both onCreateView and onViewStateRestored.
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
import com.telvovex.sdk.payment.ui.adapter.ExclusiveLogAdapter;
import com.telvovex.sdk.payment.ui.model.ExclusiveLogState;
import com.telvovex.sdk.payment.ui.page.ExclusiveLogPage;
import com.telvovex.sdk.payment.ui.support.ExclusiveLogController;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;

import java.util.List;

public class ExclusiveLogFragment extends CommonFragment implements View.OnClickListener {
  private View rootView;
  ExclusiveLogState model;
  ExclusiveLogController presenter;
  private ContextHelper dialogs;
  private ExclusiveLogPage page;
  private RecyclerView recyclerView;
  private View emptyView;
  ExclusiveLogAdapter adapter;
  LinearLayoutManager layoutManager;
  public boolean loaded;
  private boolean firstLoad = true;

  public static ExclusiveLogFragment newInstance(ExclusiveLogPage page) {
    ExclusiveLogFragment fragment = new ExclusiveLogFragment();
    fragment.page = page;
    fragment.model = new ExclusiveLogState();
    fragment.presenter = new ExclusiveLogController(fragment);
    fragment.dialogs = ContextHelper.getInstance(page.getContext());
    return fragment;
  }

  /**
   * The non-empty branch hands the adapter the cached logs and then the display logs, so it ends
   * bound to getDisplayLogs(). The empty branch leaves it with the cached list.
   */
  private void updateContentState() {
    if (model.getCachedLogs().size() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      adapter.setLogs(model.getCachedLogs());
      adapter.setLogs(model.getDisplayLogs());
      adapter.notifyDataSetChanged();
    } else {
      adapter.setLogs(model.getCachedLogs());
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 返回
   */
  @Override
  public final void onBackPressed() {
    if (!isBackPressedRecently()) {
      super.onBackPressed();
      page.exitPage();
    }
  }

  /**
   * 绑定触摸事件
   */
  @Override
  protected final void bindTouchListener() {
    recyclerView.addOnScrollListener(new ExclusiveLogScrollListener(this));
    page.getBackIcon().setOnClickListener(this);
    page.getHelpIcon().setOnClickListener(this);
  }

  public final ExclusiveLogPage getPage() {
    return page;
  }

  public final ExclusiveLogState getModel() {
    return model;
  }

  public final ContextHelper getDialogs() {
    return dialogs;
  }

  /**
   * Follows the same merge as the coupon grid: page 2 clears the cached rows, total is the count
   * before the append, and mode is the count appended. With 15 rows held and a new page of 15,
   * rows 15 to 29 are reported as inserted. The item at getLogCount() is then refreshed.
   */
  public final void loadMore() {
    Resources res = page.getContext().getResources();
    model.nextPage();
    if (model.getPage() == 2) { // the first page replaces the rows read from the cache
      model.getCachedLogs().clear();
    }
    model.setTotal(model.getCachedLogs().size());
    model.getCachedLogs().addAll(model.getLogs());
    model.setMode(model.getLogs().size());

    // Fewer rows than nox_page_size set the loading flag to true, and a full page sets it to
    // false. Unlike in the coupon grid, this flag is not passed to the adapter.
    if (model.getLogs().size() < res.getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"))) {
      model.setLoading(true);
    } else {
      model.setLoading(false);
    }

    // An empty first page only swaps in the empty hint; there is no page.showNone() call here.
    if (model.getPage() == 2) {
      if (model.getLogs().size() > 0) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setLogs(model.getDisplayLogs());
        adapter.notifyDataSetChanged();
      } else {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
    } else {
      adapter.setLogs(model.getDisplayLogs());
      adapter.notifyItemRangeInserted(model.getTotal(), model.getMode());
      adapter.notifyItemChanged(adapter.getLogCount());
    }
  }


  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == ResourceUtils.getId(context, "icon_back")) {
      onBackPressed();
    } else if (id == ResourceUtils.getId(context, "icon_right")) {
      page.onHelpClick();
    }
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler"), container, false);
    // A recreated fragment takes back its saved model, app info and logs, and loads nothing anew.
    if (savedInstanceState != null) {
      firstLoad = false;
      model = (ExclusiveLogState) savedInstanceState.getSerializable("model");
    }

    if (page == null) {
      this.page = ExclusiveLogPage.newInstance(activity);
    }
    if (model == null) {
      model = new ExclusiveLogState();
    }
    if (presenter == null) {
      presenter = new ExclusiveLogController(this);
    }
    if (dialogs == null) {
      dialogs = ContextHelper.getInstance(page.getContext());
    }

    View rootView = this.rootView;
    final Resources res = page.getContext().getResources();

    // The app name is shortened to three less than nox_title_len_max before it goes into the
    // nox_exclusive_of format, so a maximum of 20 passes a limit of 17. The model must carry its
    // app info by now, since the title reads it on every creation.
    String title = res.getString(
            ResourceUtils.getStringId(context, "nox_exclusive_of"),
            ShareUiUtils.ellipsize(model.getAppInfo().getAppName(),
            res.getInteger(ResourceUtils.getIntegerId(context, "nox_title_len_max")) - 3));
    page.getTitleText().setText(title);
    page.getHelpIcon().setVisibility(View.VISIBLE);
    page.getHelpIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

    adapter = new ExclusiveLogAdapter();
    adapter.setLogs(model.getCachedLogs());

    // A linear manager gives one entry per row in either orientation, unlike the grid screens.
    layoutManager = new ScrollLinearLayoutManager(page.getContext());

    FrameLayout frameLayout = rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));
    recyclerView = new RecyclerView(page.getContext());
    frameLayout.addView(recyclerView);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    emptyView = rootView.findViewById(ResourceUtils.getId(context, "records_none"));
    TextView tv = emptyView.findViewById(ResourceUtils.getId(context, "tv_hint"));
    tv.setText(res.getString(ResourceUtils.getStringId(context, "nox_now_log_none")));

    bindTouchListener();

    if (firstLoad) {
      firstLoad = false;
      // Load model cache
      ContextCache cache = ContextCache.getInstance();
      List<KSAppUserExclusiveLogEntity> cachedLogs =
          cache.getList("CACHE_KEY_EXCLUSIVE_LOG", KSAppUserExclusiveLogEntity.class, model.getCachedLogs());
      model.setCachedLogs(cachedLogs);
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
    // The model must stay serializable; this key is read back in both onCreateView and
    // onViewStateRestored.
    outState.putSerializable("model", model);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // onCreateView has already taken this same saved model, so the views stay bound to it.
    if (savedInstanceState != null) {
      model = (ExclusiveLogState) savedInstanceState.getSerializable("model");
    }
  }
}
