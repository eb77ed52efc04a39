/*
 * Shows the vouchers to choose from inside a page that owns the title bar and icons. newInstance
 * sets the page and an empty selection model. onCreateView rebuilds whatever is missing after
 * recreation, sets the title and help icon, and gives the model's vouchers and position sets to a
 * VoucherAdapter. It then mounts a RecyclerView with a one- or two-column grid. Icon clicks come
 * back to onClick, and item events go to SelectVoucherAdapterListener.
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
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.VoucherAdapter;
import com.telvovex.sdk.payment.ui.model.VoucherSelectionModel;
import com.telvovex.sdk.payment.ui.page.SelectVoucherListPage;

/**
 * 选择抵扣券
 *
 */
public class SelectVoucherListFragment extends CommonFragment implements View.OnClickListener {

    private View rootView ;

  SelectVoucherListPage page ;

  /**
   * Holds the vouchers plus the checked and check-icon positions that the adapter shows. It is
   * what onSaveInstanceState stores, and getVoucherModel exposes it.
   */
  private VoucherSelectionModel voucherModel;

  private RecyclerView recyclerView;
  private GridLayoutManager layoutManager;
  private VoucherAdapter adapter;


  //region 实例与生命周期

    public static SelectVoucherListFragment newInstance(SelectVoucherListPage page) {


      // These fields exist only on this object. When the system recreates the fragment they start
      // null, and onCreateView fills them again.
      SelectVoucherListFragment fragment = new SelectVoucherListFragment();
      fragment.page = page;
      fragment.voucherModel = new VoucherSelectionModel();
      return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection model is stored under the key "model"; onCreateView reads it back.
        outState.putSerializable("model", voucherModel);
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

      // After recreation the page is null, because only newInstance sets it, so a new page is
      // built from the host activity.
      if (this.page == null) {
        this.page = SelectVoucherListPage.create(activity);
      }
      // A saved model replaces the one from newInstance. If the bundle holds none, the null check
      // below falls back to an empty model.
      if (savedInstanceState != null) {
        this.voucherModel = (VoucherSelectionModel) savedInstanceState.getSerializable("model");
      }

      if (this.voucherModel == null) {
        this.voucherModel = new VoucherSelectionModel();
      }

      View root = rootView;
      Resources res = page.getActivity().getResources();

      page.getTitleView().setText(res.getString(ResourceUtils.getStringId(context,"nox_voucher")));
      page.getRightIcon().setVisibility(View.VISIBLE);
      page.getRightIcon().setImageResource(ResourceUtils.getDrawableId(context,"nox_selector_icon_help"));

      //添加适配器
      adapter = new VoucherAdapter();
      // The adapter starts from the model's vouchers and both position sets, so a restored
      // fragment shows the saved selection.
      adapter.setVouchers(this.voucherModel.getVouchers());
      adapter.setCheckedPositions(this.voucherModel.getCheckedPositions());
      adapter.setCheckIconPositions(this.voucherModel.getCheckIconPositions());

      // The nox_is_land resource picks two columns for the landscape layout and one otherwise.
      if (res.getBoolean(ResourceUtils.getBoolId(context,"nox_is_land"))){
        layoutManager = new ScrollGridLayoutManager(page.getActivity(), 2);
      }else {
        layoutManager = new ScrollGridLayoutManager(page.getActivity(), 1);
      }

      FrameLayout layout = (FrameLayout)root.findViewById(ResourceUtils.getId(context,"recycler_root"));
      recyclerView = new RecyclerView(page.getActivity());
      layout.addView(recyclerView);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);

      // This runs only after the adapter exists, because bindTouchListener gives the adapter its
      // item listener.
      bindTouchListener();
      adapter.notifyDataSetChanged();

      return rootView ;
    }

  @Override
  protected void bindTouchListener() {
      this.page.getBackIcon().setOnClickListener(this);
      this.page.getRightIcon().setOnClickListener(this);

      adapter.setItemListener(new SelectVoucherAdapterListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right (help) icon opens the page's help; the back icon runs the fragment's back
        // handling.
        if (id == ResourceUtils.getId(context,"icon_right")) {
            this.page.onHelpClick();
        } else if (id == ResourceUtils.getId(context,"icon_back")) {
            this.onBackPressed();
        }
    }
  //endregion


  //region 外部方法
  public final VoucherSelectionModel getVoucherModel() {
    return voucherModel;
  }
    //endregion


  //region 内部方法
  @Override
  public final void onBackPressed() {
    // When isBackPressedRecently returns true, nothing happens. Otherwise the base back handling
    // runs and then the page is closed.
    if (!isBackPressedRecently()) {
      super.onBackPressed();

      this.page.close();
    }
  }

    //endregion
}
