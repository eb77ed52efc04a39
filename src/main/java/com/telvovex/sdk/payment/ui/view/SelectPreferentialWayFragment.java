/*
 * Lets the user pick one of four options, voucher, discount, exclusive or none, each shown as a
 * row with a check mark. The model holds the selected type and an availability JSON object keyed
 * by the text of each type. onCreateView shows the check for the current type, then greys out and
 * disables each row the JSON marks unavailable. A row tap sets the type in the model and moves the
 * check mark. It then posts an ApplySelectionTask 250 ms later, so the new check is visible before
 * that task runs. Back press and the back icon close the host page.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.model.PreferentialModel;
import com.telvovex.sdk.payment.ui.model.ConsumeModel.PreferentialType;
import com.telvovex.sdk.payment.ui.page.SelectPreferentialWayPage;

import org.json.JSONException;

public class SelectPreferentialWayFragment extends CommonFragment implements View.OnClickListener {
    SelectPreferentialWayPage host;
    private View rootView;
    private PreferentialModel model;
    /**
     * The delayed ApplySelectionTask is posted on this holder after each row tap.
     */
    private DialogRefHolder<SelectPreferentialWayFragment> handler = new DialogRefHolder<>(this);
    private LinearLayout voucherLayout;
    private LinearLayout couponLayout;
    private LinearLayout exclusiveLayout;
    private LinearLayout clearLayout;
    private ImageView voucherCheck;
    private ImageView couponCheck;
    private ImageView exclusiveCheck;
    private ImageView clearCheck;
    private TextView voucherText;
    private TextView couponText;
    private TextView exclusiveText;
    private ImageView voucherIcon;
    private ImageView couponIcon;
    private ImageView exclusiveIcon;

    /**
     * The fields are set directly; onCreateView supplies a new host and model if recreation left
     * them null.
     */
    public static SelectPreferentialWayFragment newInstance(SelectPreferentialWayPage page) {
        SelectPreferentialWayFragment f = new SelectPreferentialWayFragment();
        f.host = page;
        f.model = new PreferentialModel();
        return f;
    }

    @Override
    public final void onBackPressed() {
        // When the inherited isBackPressedRecently check is true, the press is ignored and the
        // page stays open.
        if (isBackPressedRecently()) {
            return;
        }
        super.onBackPressed();

        host.close();
    }

    @Override
    protected final void bindTouchListener() {
        super.bindTouchListener();

        host.getBackIcon().setOnClickListener(this);
        // All four rows share this onClick. setOnClickListener also marks each row clickable,
        // which onCreateView later turns off for unavailable rows.
        voucherLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        exclusiveLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
    }

    public final PreferentialModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The branches are exclusive. Each sets the model's type and shows only the matching check
        // mark.
        if (id == ResourceUtils.getId(context, "icon_back")) {
            onBackPressed();
        } else if (id == ResourceUtils.getId(context, "ll_voucher")) {
            model.setSelectedType(PreferentialType.VOUCHER);

            voucherCheck.setVisibility(View.VISIBLE);
            couponCheck.setVisibility(View.INVISIBLE);
            exclusiveCheck.setVisibility(View.INVISIBLE);
            clearCheck.setVisibility(View.INVISIBLE);
        } else if (id == ResourceUtils.getId(context, "ll_coupon")) {
            model.setSelectedType(PreferentialType.DISCOUNT);

            voucherCheck.setVisibility(View.INVISIBLE);
            couponCheck.setVisibility(View.VISIBLE);
            exclusiveCheck.setVisibility(View.INVISIBLE);
            clearCheck.setVisibility(View.INVISIBLE);
        } else if (id == ResourceUtils.getId(context, "ll_exclusive")) {
            model.setSelectedType(PreferentialType.EXCLUSIVE);

            voucherCheck.setVisibility(View.INVISIBLE);
            couponCheck.setVisibility(View.INVISIBLE);
            exclusiveCheck.setVisibility(View.VISIBLE);
            clearCheck.setVisibility(View.INVISIBLE);
        } else if (id == ResourceUtils.getId(context, "ll_clear")) {
            model.setSelectedType(PreferentialType.NOT_USED);

            // This branch uses GONE where the other branches use INVISIBLE, so choosing none also
            // removes the space of the other check marks.
            voucherCheck.setVisibility(View.GONE);
            couponCheck.setVisibility(View.GONE);
            exclusiveCheck.setVisibility(View.GONE);
            clearCheck.setVisibility(View.VISIBLE);
        }
        // Repeats the four row ids so that the back icon posts nothing. Every row tap posts a
        // task, including a repeat tap on the current choice; tapping the coupon row twice posts
        // two tasks.
        if (id == ResourceUtils.getId(context, "ll_voucher")
                || id == ResourceUtils.getId(context, "ll_coupon")
                || id == ResourceUtils.getId(context, "ll_exclusive")
                || id == ResourceUtils.getId(context, "ll_clear")) {

            // The 250 ms delay leaves the updated check mark on screen before the selection is
            // applied.
            handler.postDelayed(new ApplySelectionTask(this), 250);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_preferential_way_select"), container, false);

        if (host == null) {
            host = SelectPreferentialWayPage.create(activity);
        }
        if (model == null) {
            model = new PreferentialModel();
        }

        if (handler == null) {
            handler = new DialogRefHolder<>(this);
        }

        View rootView = this.rootView;
        Resources r = host.getActivity().getResources();

        host.getTitleView().setText(r.getString(ResourceUtils.getStringId(context, "nox_preferential_way")));

        // touchView is inherited and gets the inflated root before bindTouchListener below.
        touchView = rootView;

        voucherLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_voucher"));
        couponLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_coupon"));
        exclusiveLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_exclusive"));
        clearLayout = rootView.findViewById(ResourceUtils.getId(context, "ll_clear"));

        voucherCheck = rootView.findViewById(ResourceUtils.getId(context, "iv_voucher"));
        couponCheck = rootView.findViewById(ResourceUtils.getId(context, "iv_coupon"));
        exclusiveCheck = rootView.findViewById(ResourceUtils.getId(context, "iv_exclusive"));
        clearCheck = rootView.findViewById(ResourceUtils.getId(context, "iv_clear"));

        voucherIcon = rootView.findViewById(ResourceUtils.getId(context, "iv_icon_voucher"));
        couponIcon = rootView.findViewById(ResourceUtils.getId(context, "iv_icon_coupon"));
        exclusiveIcon = rootView.findViewById(ResourceUtils.getId(context, "iv_icon_exclusive"));

        voucherText = rootView.findViewById(ResourceUtils.getId(context, "tv_voucher"));
        couponText = rootView.findViewById(ResourceUtils.getId(context, "tv_coupon"));
        exclusiveText = rootView.findViewById(ResourceUtils.getId(context, "tv_exclusive"));

        // This must run before the availability checks. Otherwise setOnClickListener would make
        // disabled rows clickable again.
        bindTouchListener();

        r = host.getActivity().getResources();

        // Only the selected type's check is shown here; the others keep their layout visibility. A
        // null selected type would throw at this switch.
        switch (model.getSelectedType()) {
            case VOUCHER:
                voucherCheck.setVisibility(View.VISIBLE);
                break;
            case DISCOUNT:
                couponCheck.setVisibility(View.VISIBLE);
                break;
            case EXCLUSIVE:
                exclusiveCheck.setVisibility(View.VISIBLE);
                break;
            case NOT_USED:
                clearCheck.setVisibility(View.VISIBLE);
                break;
        }

        // getBoolean throws JSONException when a key is missing or is not a boolean. If the
        // VOUCHER entry is missing, the discount and exclusive checks are skipped and those rows
        // stay enabled.
        try {
            // The key is String.valueOf of the enum constant, which is its toString text.
            if (!model.getAvailability().getBoolean(String.valueOf(PreferentialType.VOUCHER))) {
                // Turning off clickable stops taps from reaching onClick. The icon and text colour
                // then show the row as disabled.
                voucherLayout.setClickable(false);

                voucherIcon.setImageResource(ResourceUtils.getDrawableId(context, "nox_form_vouchers_none"));
                voucherText.setTextColor(r.getColor(ResourceUtils.getColorId(context, "nox_fontColorDisable")));
            }

            if (!model.getAvailability().getBoolean(String.valueOf(PreferentialType.DISCOUNT))) {
                couponLayout.setClickable(false);

                couponIcon.setImageResource(ResourceUtils.getDrawableId(context, "nox_form_coupons_none"));
                couponText.setTextColor(r.getColor(ResourceUtils.getColorId(context, "nox_fontColorDisable")));
            }

            if (!model.getAvailability().getBoolean(String.valueOf(PreferentialType.EXCLUSIVE))) {
                exclusiveLayout.setClickable(false);

                exclusiveIcon.setImageResource(ResourceUtils.getDrawableId(context, "nox_form_coin_none"));
                exclusiveText.setTextColor(r.getColor(ResourceUtils.getColorId(context, "nox_fontColorDisable")));
            }
        } catch (JSONException e) {
            // The error is only printed, and the view is still returned with whatever state was
            // set before the failure.
            e.printStackTrace();
        }

        return this.rootView;
    }
}
