package com.telvovex.sdk.payment.ui.page;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.model.ConsumeModel;
import com.telvovex.sdk.payment.ui.view.ConsumeFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSConsumeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consume screen of a NoxActivity: it shows the ConsumeFragment and opens the screens that
 * choose the preferential way, the voucher and the discount coupon, whose choice it applies to
 * the consume before going back to it. One page per activity; getInstance finds it.
 */
public final class ConsumePage {

    /**
     * The last page made; getInstance reuses it only while it belongs to the same activity.
     */
    private static ConsumePage instance;

    private NoxActivity activity;
    private ImageView backIcon;
    private TextView titleView;
    private ConsumeFragment fragment;

    public static ConsumePage create(NoxActivity activity) {
        ConsumePage page = new ConsumePage();
        page.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        page.backIcon = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        page.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        page.fragment = ConsumeFragment.newInstance(page);
        // Every create replaces the shared instance, so getInstance returns the newest page.
        instance = page;
        return page;
    }

    /**
     * The consume page of the activity, made if it has none yet.
     */
    public static ConsumePage getInstance(NoxActivity activity) {
        // Compared by identity: a page made for another activity is replaced, since its fragment
        // and toolbar views belong to that one.
        if (instance == null || instance.activity != activity) {
            create(activity);
        }
        return instance;
    }

    public final void show(KSConsumeEntity consume) {
        // The consume goes into the model before the fragment shows, so the screen shows this
        // consume.
        fragment.getModel().setConsume(consume);
        FragmentNavigator.showFragment(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public final NoxActivity getContext() {
        return activity;
    }

    /**
     * The toolbar's back control, which the consume screen listens to.
     */
    public final View getBackIcon() {
        return backIcon;
    }

    /**
     * The toolbar's title, which names the screen.
     */
    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Ends the consume screen; the activity hands its result back as it finishes.
     */
    public final void finish() {
        activity.finish();
    }

    public final void openWaySelect() {
        ConsumeModel model = fragment.getModel();
        // One boolean per way, keyed by String.valueOf of the type.
        JSONObject availability = new JSONObject();
        try {
            availability.put(String.valueOf(ConsumeModel.PreferentialType.VOUCHER), model.isAvailable(ConsumeModel.PreferentialType.VOUCHER));
            availability.put(String.valueOf(ConsumeModel.PreferentialType.DISCOUNT), model.isAvailable(ConsumeModel.PreferentialType.DISCOUNT));
            availability.put(String.valueOf(ConsumeModel.PreferentialType.EXCLUSIVE), model.isAvailable(ConsumeModel.PreferentialType.EXCLUSIVE));
        } catch (JSONException e) {
            // A failed put is only logged; the selection screen then gets the ways put before it.
            e.printStackTrace();
        }
        SelectPreferentialWayPage.create(activity).showSelected(model.getPreferentialType(), availability);
    }

    public final void openVoucherSelect() {
        // The total passed is the list size, so the selection holds every voucher of the consume.
        SelectVoucherListPage.create(activity).showVouchers(fragment.getModel().getVouchers(), fragment.getModel().getVouchers().size());
    }

    public final void openCouponSelect() {
        SelectCouponListPage.create(activity).showCoupons(fragment.getModel().getDiscounts(), fragment.getModel().getDiscounts().size());
    }

    /**
     * The index counts into the discount list openCouponSelect passed; the type is set with it so
     * the consume applies the coupon.
     */
    public final void onCouponSelected(int index) {
        fragment.getModel().setPreferentialType(ConsumeModel.PreferentialType.DISCOUNT);
        fragment.getModel().setDiscountIndex(index);
        backToConsume();
    }

    /**
     * The index counts into the voucher list openVoucherSelect passed.
     */
    public final void onVoucherSelected(int index) {
        fragment.getModel().setPreferentialType(ConsumeModel.PreferentialType.VOUCHER);
        fragment.getModel().setVoucherIndex(index);
        backToConsume();
    }

    public final void onPreferentialWaySelected(ConsumeModel.PreferentialType type) {
        // Unlike a coupon or voucher, the way goes through the fragment, which applies it.
        fragment.selectPreferential(type);
        backToConsume();
    }

    /**
     * Goes back from a selection screen; nothing to do when the consume screen already shows.
     */
    private void backToConsume() {
        // Compared by identity: only a selection screen on top is popped, so a repeat call never
        // leaves the consume screen.
        Fragment current = activity.getFragmentManager().findFragmentById(ResourceUtils.getId(activity, "fragment_root"));
        if (current != fragment) {
            FragmentNavigator.goBack(activity);
        }
    }
}
