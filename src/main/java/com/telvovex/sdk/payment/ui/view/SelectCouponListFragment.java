/*
 * Lists discount coupons in a RecyclerView grid, with one column or two when the "nox_is_land"
 * boolean resource is true. The model's discounts, checked positions and check-icon positions are
 * handed to a DiscountAdapter. Item selection goes through a CouponSelectListener set on the
 * adapter. The whole model is saved as a Serializable and read back when the view is rebuilt. The
 * host page's title and a help icon are set, and its back and help icons are routed through
 * onClick.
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
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.DiscountAdapter;
import com.telvovex.sdk.payment.ui.model.CouponListModel;
import com.telvovex.sdk.payment.ui.page.SelectCouponListPage;

public class SelectCouponListFragment extends CommonFragment implements View.OnClickListener {
    SelectCouponListPage host;
    private View rootView;
    private CouponListModel model;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private DiscountAdapter adapter;

    /**
     * Passed to the adapter in onCreateView.
     */
    private SensorsTracker eventTracker;

    private ContextHelper dialogs;

    public static SelectCouponListFragment newInstance(SelectCouponListPage page) {
        SelectCouponListFragment f = new SelectCouponListFragment();
        f.host = page;
        f.model = new CouponListModel();
        f.dialogs = ContextHelper.getInstance(page.getActivity());
        f.eventTracker = SensorsTracker.getInstance(page.getActivity());

        return f;
    }

    @Override
    public final void onBackPressed() {
        if (isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();

        host.close();
    }

    /**
     * Needs the adapter, so onCreateView calls this only after creating it.
     */
    @Override
    protected final void bindTouchListener() {
        host.getBackIcon().setOnClickListener(this);
        host.getRightIcon().setOnClickListener(this);

        adapter.setItemListener(new CouponSelectListener(this));
    }

    public final CouponListModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right icon is the help icon set in onCreateView; it opens the host's help, not
        // onBackPressed.
        if (id == ResourceUtils.getId(context, "icon_right")) {
            host.onHelpClick();
        } else if (id == ResourceUtils.getId(context, "icon_back")) {
            onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler_grid"), container, false);

        if (host == null) {
            host = SelectCouponListPage.create(activity);
        }
        // The restored model takes priority over the one from newInstance. If the bundle has no
        // "model" entry, getSerializable gives null and an empty model is made below.
        if (savedInstanceState != null) {
            model = (CouponListModel) savedInstanceState.getSerializable("model");
        }
        if (model == null) {
            model = new CouponListModel();
        }
        if (dialogs == null) {
            dialogs = ContextHelper.getInstance(host.getActivity());
        }
        if (eventTracker == null) {
            eventTracker = SensorsTracker.getInstance(host.getActivity());
        }

        View rootView = this.rootView;
        Resources r = host.getActivity().getResources();

        host.getTitleView().setText(r.getString(ResourceUtils.getStringId(context, "nox_discount_coupon")));

        host.getRightIcon().setVisibility(View.VISIBLE);
        host.getRightIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

        // A new adapter is built on each view creation and filled from the current model.
        adapter = new DiscountAdapter();
        adapter.setDiscounts(model.getDiscounts());
        adapter.setCheckedPositions(model.getCheckedPositions());
        adapter.setCheckIconPositions(model.getCheckIconPositions());

        adapter.setTracker(eventTracker);

        // For example, with "nox_is_land" true the grid has two columns, and with false it has
        // one.
        if (r.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
            layoutManager = new ScrollGridLayoutManager(host.getActivity(), 2);
        } else {
            layoutManager = new ScrollGridLayoutManager(host.getActivity(), 1);
        }

        FrameLayout recyclerRoot = rootView.findViewById(ResourceUtils.getId(context, "recycler_root"));

        // The RecyclerView is created in code and added to the "recycler_root" FrameLayout rather
        // than inflated from the layout.
        recyclerView = new RecyclerView(host.getActivity());
        recyclerRoot.addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        bindTouchListener();
        // Refreshes the list once the adapter, layout manager and listener are all in place.
        adapter.notifyDataSetChanged();

        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole model is stored under "model"; the model must therefore be Serializable.
        // onCreateView reads it back.
        outState.putSerializable("model", model);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Only delegates. The model is restored in onCreateView, not here.
        super.onViewStateRestored(savedInstanceState);
    }
}
