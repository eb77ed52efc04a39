/*
 * Turns the activity toolbar's title into a two-tab switch made of two toggle buttons, and reports
 * the chosen side to a TabSwitchListener. One shared instance lives in a static field: getInstance
 * reuses it and createInstance replaces it. attachTabs must run before setTabTitles, the select
 * methods or getRightTab. detachTabs restores the plain title, removes the tab bar and drops the
 * listener.
 */
package com.telvovex.sdk.payment.ui.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

public final class TabToolbarController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * getInstance returns this even when it is called with another activity. The controller keeps
   * its first activity until createInstance replaces it.
   */
  private static TabToolbarController instance;
  private NoxActivity activity;

  /**
   * When true, the next attachTabs only clears the flag and builds nothing. detachTabs leaves the
   * flag as it is and, while it is set, skips restoring the toolbar.
   */
  public boolean skipInit;

  private TabSwitchListener listener;

  private RelativeLayout titleBar;
  private TextView titleView;
  private LinearLayout tabBar;

  private LinearLayout leftTab;
  private LinearLayout rightTab;
  private ToggleButton leftToggle;
  private ToggleButton rightToggle;

  private TabToolbarController(NoxActivity activity) {
    this.activity = activity;
  }

  public static TabToolbarController getInstance(NoxActivity activity) {
    if (instance == null) {
      instance = new TabToolbarController(activity);
    }
    return instance;
  }

  public static TabToolbarController createInstance(NoxActivity activity) {
    instance = new TabToolbarController(activity);
    return instance;
  }

  /**
   * Adds the tab bar to the activity toolbar; when skipInit is set, only clears the flag.
   */
  public final void attachTabs() {
    if (skipInit){
      skipInit = false;
      return;
    }
    this.titleBar = activity.getToolbar();
    this.titleView = (TextView) titleBar.findViewById(ResourceUtils.getId(activity, "title"));
    activity.getResources();

    this.tabBar = (LinearLayout) View.inflate(activity, ResourceUtils.getLayoutId(activity, "nox_toolbar_tab"), null);
    // ViewGroup.addView rejects an index above the child count, so the toolbar must already hold
    // at least three children. The params are read after addView because the RelativeLayout then
    // supplies RelativeLayout.LayoutParams, which the cast needs.
    this.titleBar.addView(this.tabBar, 3);
    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) this.tabBar.getLayoutParams();
    rl.addRule(RelativeLayout.CENTER_IN_PARENT);

    this.leftToggle = (ToggleButton) this.tabBar.findViewById(ResourceUtils.getId(activity, "tb_left"));
    this.rightToggle = (ToggleButton) this.tabBar.findViewById(ResourceUtils.getId(activity, "tb_right"));
    this.leftTab = (LinearLayout) this.tabBar.findViewById(ResourceUtils.getId(activity, "ll_tab_left"));
    this.rightTab = (LinearLayout) this.tabBar.findViewById(ResourceUtils.getId(activity, "ll_tab_right"));

    this.leftTab.setOnClickListener(this);
    this.rightTab.setOnClickListener(this);
    this.leftToggle.setOnCheckedChangeListener(this);
    this.rightToggle.setOnCheckedChangeListener(this);
  }

  public final void setListener(TabToolbarController.TabSwitchListener listener) {
    this.listener = listener;
  }

  /**
   * The same text is set for the on and off states, so a tab's label stays the same whether it is
   * checked or not.
   */
  public final void setTabTitles(String leftTitle, String rightTitle) {
    this.titleView.setVisibility(View.GONE);
    this.tabBar.setVisibility(View.VISIBLE);

    leftToggle.setText(leftTitle);
    leftToggle.setTextOn(leftTitle);
    leftToggle.setTextOff(leftTitle);

    rightToggle.setText(rightTitle);
    rightToggle.setTextOn(rightTitle);
    rightToggle.setTextOff(rightTitle);
  }

  /**
   * The listener is cleared before the skipInit check, so even an early return stops tab callbacks
   * from reaching the old listener.
   */
  public final void detachTabs() {
    this.listener = null;
    if (skipInit){
      return;
    }
    this.titleView.setVisibility(View.VISIBLE);
    this.titleView.setText("");
    this.titleBar.removeView(this.tabBar);
  }

  public final void selectRightTab() {
    this.rightToggle.setChecked(true);
  }

  public final void selectLeftTab() {
    this.leftToggle.setChecked(true);
  }

  public final LinearLayout getRightTab() {
    return this.rightTab;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {

    int id = button.getId();
    // A checked toggle is disabled so that a second tap cannot uncheck it. Unchecking the other
    // toggle calls this method again with checked false, which both branches ignore.
    if (id == ResourceUtils.getId(activity, "tb_left") && checked) {
      this.leftToggle.setEnabled(false);
      this.rightToggle.setEnabled(true);
      this.rightToggle.setChecked(false);
      if (this.listener != null) {
        this.listener.onLeftTabSelected();
      }
    }
    if (id == ResourceUtils.getId(activity, "tb_right") && checked) {
      this.rightToggle.setEnabled(false);
      this.leftToggle.setEnabled(true);
      this.leftToggle.setChecked(false);
      if (this.listener != null) {
        this.listener.onRightTabSelected();
      }
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // A tap on a tab's surrounding layout checks the matching toggle, which leads into
    // onCheckedChanged. Checking a toggle that is already checked changes nothing, so no callback
    // repeats.
    if (id == ResourceUtils.getId(activity, "ll_tab_left")) {
      this.leftToggle.setChecked(true);
    } else if (id == ResourceUtils.getId(activity, "ll_tab_right")) {
      this.rightToggle.setChecked(true);
    }
  }

  public interface TabSwitchListener {
    void onLeftTabSelected();

    void onRightTabSelected();
  }
}
