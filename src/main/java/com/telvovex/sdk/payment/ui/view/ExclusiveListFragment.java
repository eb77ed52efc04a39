/*
 * Shows the user's exclusive entries (KSAppUserExclusiveEntity) in a one- or two-column grid, or
 * an empty hint when there are none. onCreateView builds the page, model, presenter and views. On
 * a first creation with a model that is not yet loaded, it shows entries from the local cache and
 * asks the presenter to load; a loaded or restored model is only redrawn. The presenter receives
 * this fragment, and updateContentState is public so the grid can be redrawn after the model
 * changes. Item taps go to ExclusiveItemClickListener, and this fragment adds no scroll listener
 * or paging step.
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
import com.telvovex.sdk.payment.ui.adapter.ExclusiveAdapter;
import com.telvovex.sdk.payment.ui.model.ExclusiveState;
import com.telvovex.sdk.payment.ui.page.ExclusivePage;
import com.telvovex.sdk.payment.ui.support.ExclusivePresenter;
import com.nox.client.entity.KSAppUserExclusiveEntity;

import java.util.List;

public class ExclusiveListFragment extends CommonFragment implements View.OnClickListener {
  private View rootView;
  private ExclusiveState model;
  private ExclusivePresenter presenter;
  private ContextHelper dialogs;
  ExclusivePage page;
  private RecyclerView recyclerView;
  private View emptyView;
  private ExclusiveAdapter adapter;
  private GridLayoutManager layoutManager;
  private boolean firstLoad = true;

  public static ExclusiveListFragment newInstance(ExclusivePage page) {
    ExclusiveListFragment fragment = new ExclusiveListFragment();
    fragment.page = page;
    fragment.model = new ExclusiveState();
    fragment.presenter = new ExclusivePresenter(fragment);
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

    // The adapter must already exist; onCreateView creates it before calling this. The click
    // listener is given this fragment.
    adapter.setListener(new ExclusiveItemClickListener(this));
  }



  public final ExclusivePage getPage() {
    return page;
  }

  public final ExclusiveState getModel() {
    return model;
  }

  public final ContextHelper getDialogs() {
    return dialogs;
  }



  /**
   * Picks the grid or the empty hint by the size of the model's list. The adapter is given the
   * list in both branches.
   */
  public final void updateContentState() {
    if (model.getExclusives().size() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      adapter.setExclusives(model.getExclusives());
      adapter.notifyDataSetChanged();
    } else {
      adapter.setExclusives(model.getExclusives());
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public void onClick(View view) {
    int id = view.getId();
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
    if (savedInstanceState != null) {
      firstLoad = false;
      model = (ExclusiveState) savedInstanceState.getSerializable("model");
    }

    if (page == null) {
      this.page = ExclusivePage.newInstance(activity);
    }
    if (model == null) {
      model = new ExclusiveState();
    }
    if (presenter == null) {
      presenter = new ExclusivePresenter(this);
    }
    if (dialogs == null) {
      dialogs = ContextHelper.getInstance(page.getContext());
    }

    View rootView = this.rootView;
    Resources res = page.getContext().getResources();

    page.getTitleText().setText(res.getString(ResourceUtils.getStringId(context, "nox_exclusive_currency")));
    page.getHelpIcon().setVisibility(View.VISIBLE);
    page.getHelpIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

    adapter = new ExclusiveAdapter();
    adapter.setExclusives(model.getExclusives());

    // nox_is_land gives two columns when true and one otherwise. Unlike the coupon grid, no span
    // lookup is set, so every item takes one cell under GridLayoutManager's default.
    if (res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
      layoutManager = new ScrollGridLayoutManager(page.getContext(), 2);
    } else {
      layoutManager = new ScrollGridLayoutManager(page.getContext(), 1);
    }

    FrameLayout frameLayout = rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));
    recyclerView = new RecyclerView(page.getContext());
    frameLayout.addView(recyclerView);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    emptyView = rootView.findViewById(ResourceUtils.getId(context, "records_none"));
    TextView tv = emptyView.findViewById(ResourceUtils.getId(context, "tv_hint"));
    tv.setText(res.getString(ResourceUtils.getStringId(context, "nox_now_exclusive_list_none")));

    bindTouchListener();

    if (firstLoad) {
      firstLoad = false;
      // A model that reports itself loaded skips the cache read and the load and is only redrawn.
      // This check runs only on a first creation.
      if (!model.isLoaded()) {
        // Load model cache
        ContextCache cache = ContextCache.getInstance();
        List<KSAppUserExclusiveEntity> cachedExclusives =
            cache.getList("CACHE_KEY_EXCLUSIVE_LIST", KSAppUserExclusiveEntity.class, model.getExclusives());
        model.setExclusives(cachedExclusives);

        updateContentState();
        presenter.loadData();
      } else {
        updateContentState();
      }
    } else {
      updateContentState();
    }

    return this.rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Serialized under "model" and read back in onCreateView, which then clears firstLoad so
    // nothing is reloaded.
    outState.putSerializable("model", model);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }
}
