/*
 * Shows the registration dialog with a phone tab and a name tab, each form driven by its own
 * controller. onCheckedChanged keeps the two tab toggles mutually exclusive, and switchTab swaps
 * the form inside child_fragment_root. On Android 4.2 and later the forms are child fragments; on
 * older versions their layouts are inflated straight into the FrameLayout and cached. onCreateView
 * rebuilds any missing collaborators and binds the tabs, onActivityCreated opens the phone tab,
 * and the back key is passed to the register controller.
 */
package com.telvovex.sdk.user.ui.view;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.user.ui.controller.RegisterController;
import com.telvovex.sdk.user.ui.flow.RegisterPresenter;
import com.telvovex.sdk.user.ui.model.RegisterModel;

/**
 * [APIUI注册] 注册 - 窗口。
 */
public class RegisterDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * 事件跟踪
     */
    public SensorsTracker eventReporter;
    /**
     * 控制器
     */
    private RegisterController registerController;
    /**
     * 模型
     */
    private RegisterModel registerModel;
    /**
     * 呈现器
     */
    private RegisterPresenter registerPresenter;
    /**
     * 上下文辅助
     */
    private ContextHelper loadingHelper;
    /**
     * tab_tel
     */
    private ToggleButton telTabToggle;
    /**
     * tab_name
     */
    private ToggleButton nameTabToggle;
    /**
     * tel_tab
     */
    private LinearLayout telTab;
    /**
     * name_tab
     */
    private LinearLayout nameTab;
    /**
     * 电话号码注册
     */
    private TelRegisterFragment telFragment;
    /**
     * 昵称注册
     */
    private NameRegisterFragment nameFragment;
    /**
     * 电话号码注册视图
     */
    private View telView;
    /**
     * 昵称注册视图
     */
    private View nameView;
    /**
     * 电话号码注册控制器
     */
    public TelRegisterController telRegisterController;
    /**
     * 昵称注册控制器
     */
    private NameRegisterController nameController;
    /**
     * Assigned by the instance initializer, and again in onCreateView only if still null.
     */
    public LogReporter tracker;

    {
        tracker = LogReporter.getInstance(ServiceLocator.getGlobalContext());
    }

    /**
     * [APIUI注册] 注册 - 创建窗口。
     *
     * @param controller 注册会话
     * @return 注册窗口
     */
    public static RegisterDialog newInstance(RegisterController controller) {
        // Instances not built here get their controller, model, presenter and helpers in
        // onCreateView.
        RegisterDialog dialog = new RegisterDialog();
        dialog.registerController = controller;

        dialog.registerModel = new RegisterModel();
        dialog.registerPresenter = new RegisterPresenter(dialog);
        dialog.loadingHelper = ContextHelper.getInstance(controller.getContext());
        dialog.eventReporter = SensorsTracker.getInstance(controller.getContext());

        return dialog;
    }

    @Override
    protected final void blockTouchOutside() {
        // Runs from onCreateView after the tab views are found; the tab layouts report clicks and
        // the toggles report check changes back to this dialog.
        super.blockTouchOutside();

        getDialog().setOnKeyListener(this);

        nameTab.setOnClickListener(this);
        telTab.setOnClickListener(this);
        telTabToggle.setOnCheckedChangeListener(this);
        nameTabToggle.setOnCheckedChangeListener(this);
    }

    public final RegisterController getRegisterController() {
        return registerController;
    }

    public final RegisterModel getRegisterModel() {
        return registerModel;
    }

    public final RegisterPresenter getPresenter() {
        return registerPresenter;
    }

    public final ContextHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * 界面切换跟随
     *
     * @param id fragment资源ID
     */
    private void switchTab(int id) {
        // getChildFragmentManager exists from API 17, so older versions swap plain views instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Without the container in the dialog, no tab is switched.
            if (getDialog().findViewById(ResourceUtils.getId(context, "child_fragment_root")) == null) {
                return;
            }
            if (id == ResourceUtils.getId(context, "tb_tel")) {
                // The fragment and its controller are made on first use and reused on later
                // switches.
                if (telFragment == null) {
                    telFragment = TelRegisterFragment.newInstance();
                    telRegisterController = new TelRegisterController();
                    telRegisterController.setDialog(this);
                    telFragment.setController(telRegisterController);
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // Adds when the container holds no fragment yet, otherwise replaces the one shown.
                if (getChildFragmentManager().findFragmentById(ResourceUtils.getId(context, "child_fragment_root")) == null) {
                    transaction.add(ResourceUtils.getId(context, "child_fragment_root"), telFragment);
                } else {
                    transaction.replace(ResourceUtils.getId(context, "child_fragment_root"), telFragment);
                }
                transaction.commit();
            } else if (id == ResourceUtils.getId(context, "tb_name")) {
                if (nameFragment == null) {
                    nameFragment = NameRegisterFragment.newInstance();
                    nameController = new NameRegisterController();
                    nameController.setDialog(this);
                    nameFragment.setController(nameController);
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(ResourceUtils.getId(context, "child_fragment_root"), nameFragment);
                transaction.commit();
            }
        } else {
            FrameLayout rootFrameLayout = getDialog().findViewById(ResourceUtils.getId(
                    context,
                    "child_fragment_root"
            ));
            if (rootFrameLayout == null) {
                return;
            }

            if (id == ResourceUtils.getId(context, "tb_tel")) {
                // The container is emptied first so the cached view, now without a parent, can be
                // added back.
                rootFrameLayout.removeAllViews();
                if (telView == null) {
                    View.inflate(getActivity(), ResourceUtils.getLayoutId(context, "nox_fragment_tel_register"), rootFrameLayout);
                    // With a root given, View.inflate attaches the layout and returns the root, so
                    // the new form is read back as its first child.
                    telView = rootFrameLayout.getChildAt(0);
                    telRegisterController = new TelRegisterController();
                    telRegisterController.setDialog(this);
                    telRegisterController.initView(telView);
                } else {
                    rootFrameLayout.addView(telView);
                }
                telView.requestFocus();
            } else if (id == ResourceUtils.getId(context, "tb_name")) {
                rootFrameLayout.removeAllViews();
                if (nameView == null) {
                    View.inflate(getActivity(), ResourceUtils.getLayoutId(context, "nox_fragment_name_register"), rootFrameLayout);
                    nameView = rootFrameLayout.getChildAt(0);
                    nameController = new NameRegisterController();
                    nameController.setDialog(this);
                    nameController.initView(nameView);
                } else {
                    rootFrameLayout.addView(nameView);
                }

                nameView.requestFocus();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the phone tab by default once super.onActivityCreated has run; switchTab finds the
        // container through getDialog().
        switchTab(ResourceUtils.getId(context, "tb_tel"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();

        // The keyboard is hidden on every check change, including the unchecking that this method
        // itself causes.
        WebUtils.hideSoftInput(blockerView);

        if (id == ResourceUtils.getId(context, "tb_tel")){
            // Only a toggle becoming checked acts: it is disabled so a second tap cannot uncheck
            // it, its form is shown, and the other toggle is enabled and unchecked, which calls
            // back here with false and is ignored. E.g. tapping the name tab checks tb_name,
            // disables it, shows the name form and unchecks tb_tel.
            if (isChecked) {
                telTabToggle.setEnabled(false);
                switchTab(id);
                nameTabToggle.setEnabled(true);
                nameTabToggle.setChecked(false);
            }
        }

        if (id == ResourceUtils.getId(context, "tb_name")){
            if (isChecked) {
                nameTabToggle.setEnabled(false);
                switchTab(id);
                telTabToggle.setEnabled(true);
                telTabToggle.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // A click on a tab layout logs the event and checks its toggle; a toggle that is already
        // checked does not change, so no callback and no switch follow.
        if (viewId == ResourceUtils.getId(context, "ll_tab_tel")) {
            tracker.logClick("90", "register", "RegisterDialog", "tab_tel");
            eventReporter.trackActionEvent("register", "click", "RegisterDialog", "tab_tel");
            telTabToggle.setChecked(true);
        } else if (viewId == ResourceUtils.getId(context, "ll_tab_name")) {
            tracker.logClick("90", "register", "RegisterDialog", "tab_name");
            eventReporter.trackActionEvent("register", "click", "RegisterDialog", "tab_name");
            nameTabToggle.setChecked(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_register"), container, false);

        // These fill in anything newInstance did not set, such as on a rebuilt instance, with the
        // controller taken from the activity.
        if (registerController == null) {
            registerController = RegisterController.getInstance(activity);
        }

        if (registerModel == null) {
            registerModel = new RegisterModel();
        }

        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenter(this);
        }

        if (loadingHelper == null) {
            loadingHelper = ContextHelper.getInstance(registerController.getContext());
        }

        if (eventReporter == null) {
            eventReporter = SensorsTracker.getInstance(registerController.getContext());
        }

        if(tracker==null) {
            tracker = LogReporter.getInstance(ServiceLocator.getGlobalContext());
        }

        // The tab views must be found before blockTouchOutside attaches listeners to them.
        telTabToggle = blockerView.findViewById(ResourceUtils.getId(context, "tb_tel"));
        nameTabToggle = blockerView.findViewById(ResourceUtils.getId(context, "tb_name"));
        telTab = blockerView.findViewById(ResourceUtils.getId(context, "ll_tab_tel"));
        nameTab = blockerView.findViewById(ResourceUtils.getId(context, "ll_tab_name"));

        blockTouchOutside();

        // loadingHelper is non-null by this point, set above if it was missing.
        loadingHelper.stopLoading();
        return blockerView;
    }

    @Override
    public void onDestroyView() {
        // Only the phone-tab controller is released here, and only if switchTab created one.
        if (telRegisterController != null) {
            telRegisterController.release();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The back key is consumed and handed to the register controller instead of closing
            // the dialog.
            registerController.goBack();
            return true;
        }
        return false;
    }
}
