/*
 * Connects the preferential-way picker fragment to the payment screen of one NoxActivity.
 * showSelected loads the current type and its JSON data into the fragment model and shows the
 * fragment, which is built once in create and then reused. applySelection reads the type back from
 * the same model, so any change made to the model between the two calls changes what ConsumePage
 * receives.
 */
package com.telvovex.sdk.payment.ui.page;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.payment.ui.model.ConsumeModel.PreferentialType;
import com.telvovex.sdk.payment.ui.view.SelectPreferentialWayFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

import org.json.JSONObject;

/**
 * Controller for choosing a preferential way. The choice is stored in the fragment model and is
 * reported to ConsumePage only when applySelection is called.
 */
public final class SelectPreferentialWayPage
{
    private SelectPreferentialWayFragment fragment;
    private ImageView backIcon;
    private TextView titleView;
    private NoxActivity activity;

    public static SelectPreferentialWayPage create(NoxActivity activity)
    {
        SelectPreferentialWayPage result = new SelectPreferentialWayPage();
        result.activity = activity;
        // The toolbar views are found once here, and later toolbar changes go through these
        // references.
        final RelativeLayout toolbar = result.activity.getToolbar();
        result.backIcon = (ImageView) toolbar.findViewById(
                ResourceUtils.getId(result.activity, "icon_back"));
        result.titleView = (TextView) toolbar.findViewById(
                ResourceUtils.getId(result.activity, "title"));
        result.fragment = SelectPreferentialWayFragment.newInstance(
                result);
        return result;
    }

    /**
     * This pops only the current fragment and does not pass any selection to ConsumePage.
     */
    public final void close()
    {
        FragmentNavigator.goBack(this.activity);
    }

    public final void showSelected(PreferentialType preferentialType,
            JSONObject jsonObject)
    {
        // The type is set before the data, and both before showFragment, so the fragment opens
        // with the current selection.
        fragment.getModel().setPreferentialType(preferentialType);
        fragment.getModel().setData(jsonObject);
        FragmentNavigator.showFragment(activity, ResourceUtils.getId(this.activity, "fragment_root"),
                this.fragment);
    }

    /**
     * 把 model 中选中的优惠方式交给支付页面
     */
    public final void applySelection()
    {
        // Only the preferential type is handed on, and the JSON data set in showSelected is not
        // passed to ConsumePage.
        ConsumePage.getInstance(activity).onPreferentialWaySelected(fragment.getModel().getPreferentialType());
    }

    public NoxActivity getActivity() {
        return activity;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
