/*
 * Shows the login dialog, checks the typed name and password, stores them in the LoginModel and
 * hands login, guest play, registration and password recovery to the presenter and controllers.
 * newInstance wires the controller, model, presenter, loading helper and event tracker, and
 * onActivityCreated rebuilds any of these that are missing. onCreateView inflates the root and
 * sets viewCreated, then onStart binds the views, calls blockTouchOutside to attach listeners, and
 * either has the presenter load or refills the fields from the model. Package-private fields are
 * shared with the account, focus and back-press helper classes in this package. A first back press
 * shows a prompt, and a second one within 3000 ms opens the home screen.
 */
package com.telvovex.sdk.user.ui.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.widget.ToggleImageView;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.user.ui.adapter.AccountAdapter;
import com.telvovex.sdk.user.ui.controller.FindPasswordLauncher;
import com.telvovex.sdk.user.ui.controller.LoginController;
import com.telvovex.sdk.user.ui.controller.RegisterController;
import com.telvovex.sdk.user.ui.flow.LoginPresenter;
import com.telvovex.sdk.user.ui.model.LoginModel;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

import java.util.ArrayList;

/**
 * [API用户模块] 登录 - 窗口。
 */
public class LoginDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * 事件跟踪
     */
    protected SensorsTracker eventReporter;
    /**
     * 控制器
     */
    private LoginController session;
    /**
     * 模型
     */
    LoginModel loginModel;
    /**
     * 呈现器
     */
    private LoginPresenter loginPresenter;
    /**
     * 上下文辅助处理
     */
    private ContextHelper loadingHelper;
    /**
     * 密码编辑框
     */
    EditText passwordEdit;
    /**
     * 用户名编辑框
     */
    EditText userNameEdit;
    /**
     * 帐号切换
     */
    ToggleImageView accountToggle;
    /**
     * 帐号分隔符
     */
    View accountSeparator;
    /**
     * 帐号列表
     */
    ListView accountList;
    /**
     * account适配器
     */
    private AccountAdapter accountAdapter;
    /**
     * 登陆按钮
     */
    private Button loginButton;
    /**
     * 注册按钮
     */
    private Button registerButton;
    /**
     * 找回密码按钮
     */
    private Button findPasswordButton;
    /**
     * 快速注册按钮
     */
    private Button fastPlayButton;
    /**
     * 清理按钮
     */
    ImageView clearButton;
    /**
     * 已创建控件
     */
    private boolean viewCreated;
    /**
     * 返回按钮已点击
     */
    boolean backPressed;
    /**
     * 首次启动
     */
    private boolean firstStart = true;
    /**
     * 对话框引用
     */
    private DialogRefHolder<LoginDialog> dialogRef = new DialogRefHolder<>(this);
    /**
     * Click logger, assigned in the instance initializer from the global context, so it exists on
     * every instance however it is built.
     */
    LogReporter tracker;

    /**
     * [API用户模块] 登录 - 创建窗口。
     *
     * @param controller 登录会话
     * @return 登录窗口
     */
    public static LoginDialog newInstance(LoginController controller) {
        // Fields set here live only on this object; an instance made through the no-argument
        // constructor gets them in onActivityCreated instead.
        LoginDialog dialog = new LoginDialog();
        dialog.session = controller;

        dialog.loginModel = new LoginModel();
        dialog.loginPresenter = new LoginPresenter(dialog);
        dialog.loadingHelper = ContextHelper.getInstance(controller.getActivity());
        dialog.eventReporter = SensorsTracker.getInstance(controller.getActivity());

        return dialog;
    }

    {
        tracker = LogReporter.getInstance(ServiceLocator.getGlobalContext());
    }

    /**
     * 切换帐号列表
     */
    final void toggleAccountList() {
        // accountToggle is only bound in onStart, so a call before that does nothing.
        if (accountToggle != null) {
            accountToggle.toggle();
            // toggle() runs first, so visibility follows the new checked state: checked shows the
            // list, unchecked hides it.
            if (accountToggle.isChecked()) {
                accountList.setVisibility(View.VISIBLE);
            } else {
                accountList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标记首启
     *
     * @param start 未使用
     */
    public final void markFirstStart(boolean start) {
        // Always sets the flag to true whatever start is, so the next onStart with a new view
        // calls loginPresenter.load() instead of refilling from the model.
        this.firstStart = true;
    }

    @Override
    protected final void blockTouchOutside() {
        // Called from onStart after every view below is found; running it earlier would meet null
        // fields.
        super.blockTouchOutside();
        getDialog().setOnKeyListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        fastPlayButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        accountToggle.setOnClickListener(this);
        // The focus, select and delete listeners each hold this dialog and read its
        // package-private fields.
        userNameEdit.setOnFocusChangeListener(new ClearFocusListener(this));
        accountAdapter.setOnAccountSelectListener(new AccountSelectListener(this));
        accountAdapter.setOnAccountDeleteListener(new AccountDeleteListener(this));
    }

    /**
     * 填充本地存储的凭证
     */
    public final void fillSavedCredentials() {
        // With no user in the model, both fields keep whatever they already show.
        if (loginModel.getUser() == null) {
            return;
        }

        if (loginModel.getUser().getUserName() != null) {
            userNameEdit.setText(loginModel.getUser().getUserName());
        }

        if (loginModel.getUser().getPassword() != null) {
            passwordEdit.setText(loginModel.getUser().getPassword());
            passwordEdit.requestFocus();
            // Puts the cursor after the last character, e.g. at 8 for an 8-character password.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            passwordEdit.requestFocus();
        }
    }

    /**
     * 更新帐号列表
     */
    public final void updateAccountList() {
        if (loginModel.getSavedAccounts() != null && loginModel.getSavedAccounts().size() > 0) {
            accountSeparator.setVisibility(View.VISIBLE);
            accountToggle.setVisibility(View.VISIBLE);

            // The shown list is the adapter's backing list, so it is cleared and refilled in
            // place, and notifyDataSetChanged then redraws it.
            loginModel.getShownAccounts().clear();
            loginModel.getShownAccounts().addAll(loginModel.getSavedAccounts());

            // 帐号超过3个时限制列表高度
            if (loginModel.getSavedAccounts().size() > 3) {
                // Above 3 accounts the list is held at 3.6 rows: with a nox_height of 50 px that
                // is 180 px, and the int cast truncates, so 48 px gives 172. For 1 to 3 accounts
                // the height is not touched here.
                accountList.getLayoutParams().height = (int) (3.6 * getResources().getDimension(ResourceUtils.getDimenId(context, "nox_height")));
            }

            accountAdapter.notifyDataSetChanged();
        } else {
            // Only the separator and toggle are hidden here; the list keeps its current
            // visibility.
            accountSeparator.setVisibility(View.GONE);
            accountToggle.setVisibility(View.GONE);
        }
    }

    public final LoginController getSession() {
        return session;
    }

    public final LoginModel getLoginModel() {
        return loginModel;
    }

    public final ContextHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * Handles a login result that needs more of the user (100501: the complete-info guide).
     */
    public final LoginResultHandler getLoginResultHandler() {
        // Builds a new handler on every call, tied to the session's activity, with no fallback
        // listener set.
        return new LoginResultHandler(session.getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These checks fill in whatever newInstance did not set, such as on an instance the system
        // rebuilt, using the activity for a new controller.
        if (session == null) {
            session = LoginController.create(activity);
        }

        if (loginModel == null) {
            loginModel = new LoginModel();
        }

        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }

        if (loadingHelper == null) {
            loadingHelper = ContextHelper.getInstance(session.getActivity());
        }

        if (eventReporter == null) {
            eventReporter = SensorsTracker.getInstance(session.getActivity());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debug(tag, "onCancel");

        // 返回取消
        ApiResult<KSUserEntity> result = new ApiResult<>(1116);
        // The cancel result reaches the activity callback before the session is finished.
        session.getActivity().setCallback(result);

        session.finish();
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at runtime, so they are compared in an if chain
        // rather than a switch.
        int id = v.getId();
        if (id == ResourceUtils.getId(context, "btn_find_password")) {
            tracker.logClick("90", "find_pass", "LoginDialog", "btn_find_pass");
            eventReporter.trackActionEvent("find_pass", "click", "LoginDialog", "btn_find_pass");
            //首页 找回密码
            FindPasswordLauncher launcher = FindPasswordLauncher.getInstance(session.getActivity());
            launcher.launch(this);
        } else if (id == ResourceUtils.getId(context, "btn_register")) {
            tracker.logClick("90", "register", "LoginDialog", "btn_register");
            eventReporter.trackActionEvent("register", "click", "LoginDialog", "btn_register");
            RegisterController controller = RegisterController.getInstance(session.getActivity());
            controller.launch(this);
        } else if (id == ResourceUtils.getId(context, "btn_login")) {
            tracker.logClick("90", "nox_login", "LoginDialog", "btn_login");
            eventReporter.trackActionEvent("nox_login", "click", "LoginDialog", "btn_login");
            // 隐藏输入法
            WebUtils.hideSoftInput(blockerView);

            Resources res = session.getActivity().getResources();
            String password = null;

            // The name is trimmed but the password is taken as typed, here and again when the user
            // entity is built.
            String userName = userNameEdit.getText().toString().trim();
            String hint = null;
            if (userName.length() == 0) {
                hint = res.getString(ResourceUtils.getStringId(context, "nox_error_login_name_null"));
            } else {
                // A non-null result from a check is its error text; only when both the phone and
                // the name checks fail is the name tried as an email.
                if (ResourceUtils.checkPhone(context, userName) != null &&
                        ResourceUtils.checkUserName(context, userName) != null) {
                    // 前两种格式都不符合时，按邮箱格式校验
                    Resources contextRes = context.getResources();
                    String emailError;
                    if (TextUtils.isEmpty(userName)) {
                        emailError = contextRes.getString(ResourceUtils.getStringId(context, "nox_error_email_null"));
                    } else if (!userName.matches("\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?")) {
                        emailError = contextRes.getString(ResourceUtils.getStringId(context, "nox_error_email_illegal"));
                    } else {
                        emailError = null;
                    }
                    if (emailError != null) {
                        // An email that fails gives the name-does-not-exist hint, and the password
                        // is not checked.
                        hint = res.getString(ResourceUtils.getStringId(context, "nox_error_login_name_no_exist"));
                    } else {
                        password = passwordEdit.getText().toString();
                        hint = ResourceUtils.checkPassword(context, password);
                    }
                } else {
                    password = passwordEdit.getText().toString();
                    hint = ResourceUtils.checkPassword(context, password);
                }
            }

            // A null hint means every check passed; if the loading helper is not ready, nothing
            // happens and no message appears.
            if (hint == null) {
                if (loadingHelper.isReady()) {
                    loadingHelper.showLoading();

                    KSUserEntity userEntity = new KSUserEntity();
                    userEntity.setUserName(userNameEdit.getText().toString().trim());
                    userEntity.setPassword(passwordEdit.getText().toString());
                    // The entity goes into the model before submitLogin, which takes no arguments.
                    loginModel.setUser(userEntity);

                    loginPresenter.submitLogin();
                }
            } else {
                // The text of the first failing check is shown through the loading helper.
                loadingHelper.showError(hint);
            }
        } else if (id == ResourceUtils.getId(context, "btn_fast_play")) {
            tracker.logClick("90", "nox_fast_play", "LoginDialog", "btn_fast_play");
            eventReporter.trackActionEvent("nox_fast_play", "click", "LoginDialog", "btn_fast_play");
            if (loadingHelper.isReady()) {
                loadingHelper.showLoading();
                // Guest login also needs a ready loading helper and skips every field check.
                loginPresenter.createGuest();
            }
        } else if (id == ResourceUtils.getId(context, "iv_clear")) {
            userNameEdit.setText("");
            passwordEdit.setText("");
        } else if (id == ResourceUtils.getId(context, "toggle_list")) {
            toggleAccountList();
        }
    }

    @Override
    @TargetApi(26)
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_login"), container, false);
        // Tells onStart that a new view needs binding.
        viewCreated = true;

        // 窗口不允许取消
        setCancelable(false);
        // A dialog the system recreated gets its helper in onActivityCreated, with no loading of
        // its own to stop.
        if (loadingHelper != null) {
            loadingHelper.stopLoading();
        }

        return blockerView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down of the back key is acted on and consumed; every other key event returns
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!backPressed) {
                // First press shows the prompt toast and posts ResetBackPressRunnable for 3000 ms;
                // a second press before it runs takes the else branch, e.g. presses at 0 s and 2 s
                // go home, while presses at 0 s and 4 s show the prompt twice.
                backPressed = true;

                Toast toast = Toast.makeText(session.getActivity(), "Default", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);

                ViewGroup viewGroup = (ViewGroup) toast.getView();
                // The toast's own views are removed and replaced by the inflated prompt layout on
                // the nox_shape_prompt background, so the "Default" text is never shown.
                viewGroup.removeAllViews();
                viewGroup.setPadding(0, 0, 0, 0);
                viewGroup.setBackgroundResource(ResourceUtils.getDrawableId(context, "nox_shape_prompt"));

                ViewGroup promptRoot = (ViewGroup) View.inflate(getActivity(), ResourceUtils.getLayoutId(context, "nox_prompt_weak_error"), null);
                TextView promptView = promptRoot.findViewById(ResourceUtils.getId(context, "tv_error"));
                promptView.setText(ResourceUtils.getStringId(context, "nox_msg_back_launch"));

                viewGroup.addView(promptRoot);
                toast.show();

                dialogRef.postDelayed(new ResetBackPressRunnable(this), 3000);
            } else {
                Logger.debug(tag, "返回桌面");

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Opens the home screen with ACTION_MAIN and CATEGORY_HOME; the dialog itself is
                // not dismissed here.
                startActivity(intent);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        Logger.info(tag, "onStart");

        // viewCreated is true only after onCreateView, so a later onStart on the same view skips
        // rebinding and reloading.
        if (viewCreated) {
            passwordEdit = blockerView.findViewById(ResourceUtils.getId(context, "edit_password"));
            userNameEdit = blockerView.findViewById(ResourceUtils.getId(context, "edit_user_name"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later, both fields and their children are excluded from
                // autofill.
                passwordEdit.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
                userNameEdit.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }

            accountToggle = blockerView.findViewById(ResourceUtils.getId(context, "toggle_list"));
            accountSeparator = blockerView.findViewById(ResourceUtils.getId(context, "v_sep"));
            accountList = blockerView.findViewById(ResourceUtils.getId(context, "lv_accounts"));
            // Each new view gets a new, empty shown list that the adapter is built on and keeps,
            // which is why updateAccountList changes it in place.
            loginModel.setShownAccounts(new ArrayList<KSUserEntity>());
            accountAdapter = new AccountAdapter(session.getActivity(), ResourceUtils.getLayoutId(context, "nox_listview_account_item"), loginModel.getShownAccounts());
            accountList.setAdapter(accountAdapter);

            loginButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_login"));
            registerButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_register"));
            findPasswordButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_find_password"));
            fastPlayButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_fast_play"));
            clearButton = blockerView.findViewById(ResourceUtils.getId(context, "iv_clear"));

            blockTouchOutside();

            // The presenter loads only on the first start; later views are refilled from what the
            // model already holds.
            if (firstStart) {
                firstStart = false;
                loginPresenter.load();
            } else {
                fillSavedCredentials();
                updateAccountList();
            }

            // Cleared so the binding above runs once per created view.
            viewCreated = false;
        }

        super.onStart();
    }
}
