/*
 * Dialog fragment where the user enters a phone number and a verification code to bind the phone.
 * The code button validates the number and asks the controller to request a code. The finish
 * button validates both fields, stores a user entity carrying them in the model and asks the
 * controller to submit. Controller callbacks reach the model and tip helper through the getters
 * here. A success or cancel recorded earlier decides which close-listener method runs when the
 * view is destroyed.
 */
package com.telvovex.sdk.share.ui.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.listener.CloseListener;
import com.telvovex.sdk.common.ui.listener.CloseType;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.bindtel.BindTelController;
import com.telvovex.sdk.share.ui.model.BindTelModel;
import com.telvovex.sdk.share.ui.panel.BindTelPanel;
import com.telvovex.sdk.share.ui.widget.CodeButton;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 绑定手机对话框
 */
public class BindTelDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * 关闭回调
     */
    private CloseListener closeListener;

    /**
     * 设置回调
     */
    public final void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * 面板
     */
    private BindTelPanel host;

    /**
     * 获取面板
     */
    public final BindTelPanel getPanel() {
        return host;
    }

    /**
     * 视图助手
     */
    private ContextHelper tipView;

    /**
     * 获取视图助手
     */
    public final ContextHelper getTipView() {
        return tipView;
    }

    /**
     * 输入框
     */
    private EditText telInput;

    /**
     * 输入框
     */
    private EditText codeInput;

    /**
     * 验证码按钮
     */
    private CodeButton codeButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 完成按钮
     */
    private Button finishButton;

    /**
     * 提醒
     */
    private TextView alertText;

    /**
     * 绑定手机控制器
     */
    private BindTelController mTelController;

    /**
     * 绑定手机数据
     */
    private BindTelModel mModel;

    /**
     * 获取绑定手机数据
     */
    public final BindTelModel getModel() {
        return mModel;
    }

    /**
     * 点击结果
     */
    private int resultCode;

    /**
     * 请求结果
     */
    private ApiResult mResult;

    /**
     * 绑定手机上报
     */
    private SensorsTracker tracker;

    /**
     * 日志上报
     */
    private LogReporter reporter = LogReporter.getInstance(ServiceLocator.getGlobalContext());

    /**
     * 创建实例
     *
     * @param host 面板
     */
    public static BindTelDialog newInstance(BindTelPanel host) {
        // Everything is built from the panel here; onCreateView fills in any of these still null,
        // using the attached activity instead of the panel.
        BindTelDialog fragment = new BindTelDialog();
        fragment.host = host;
        fragment.mModel = new BindTelModel();
        fragment.mTelController = new BindTelController(fragment);
        fragment.tipView = ContextHelper.getInstance(host.getContext());
        fragment.tracker = SensorsTracker.getInstance(host.getContext());
        return fragment;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // View ids are resolved by resource name at runtime and are not compile-time constants, so
        // they are compared with if/else rather than a switch.
        if (id == ResourceUtils.getId(context, "btn_code")) {     // 点击获取验证码
            WebUtils.hideSoftInput(blockerView);

            final String tel = telInput.getText().toString().trim();
            // checkPhone returns null for a valid number and otherwise the error text to show.
            String result = ResourceUtils.checkPhone(context, tel);
            if (result == null) {
                // When the helper is not ready, the click is ignored without any message.
                if (tipView.isReady()) {      // 请求获取验证码
                    tipView.showLoading();
                    // A fresh user carrying only the number replaces the model's user before
                    // requestCode is called.
                    KSUserEntity user = new KSUserEntity();
                    user.setTelephone(tel);
                    getModel().setUser(user);
                    mTelController.requestCode();
                }
            } else {                    // 手机号码有误
                tipView.showError(result);
            }

        } else if (id == ResourceUtils.getId(context, "btn_cancel")) {    // 点击取消
            cancelBinding();
        } else if (id == ResourceUtils.getId(context, "btn_finish")) {    // 点击完成
            reporter.logClick("90", "nox_bind_tel", "BindTelDialog", "btn_finish");  // 上报数据
            tracker.trackActionEvent("nox_bind_tel", "click", "BindTelDialog", "btn_finish");
            WebUtils.hideSoftInput(blockerView);

            host.getContext().getResources();
            final String tel = telInput.getText().toString().trim();
            // The code is checked only when the number passed, so the message shown is always that
            // of the first failing field.
            String result = ResourceUtils.checkPhone(context, tel);
            if (result == null) {
                final String code = codeInput.getText().toString().trim();
                result = ResourceUtils.checkCode(context, code);
            }

            if (result == null) {           // 进行绑定手机操作
                if (tipView.isReady()) {      // 请求绑定手机和校验用户
                    tipView.showLoading();
                    KSUserEntity user = new KSUserEntity();
                    // The fields are read again instead of reusing the checked values, and both
                    // are trimmed the same way.
                    user.setTelephone(telInput.getText().toString().trim());
                    user.setDynamicCode(codeInput.getText().toString().trim());
                    getModel().setUser(user);
                    mTelController.submitBind();
                }
            } else {                        // 输入校验失败
                tipView.showError(result);
            }
        }
    }

    /**
     * 创建视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept in the inherited blockerView field, which the soft-keyboard
        // calls in onClick also use.
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_bind_tel"), container, false);
        if (host == null) {
            host = BindTelPanel.create(activity);
        }

        if ( mModel == null ) {
            mModel = new BindTelModel();
        }

        if (mTelController == null) {
            mTelController = new BindTelController(this);
        }

        if (tipView == null) {
            tipView = ContextHelper.getInstance(activity);
        }

        if (tracker == null) {
            tracker = SensorsTracker.getInstance(activity);
        }

        View v = this.blockerView;      // 初始化控件

        telInput = v.findViewById(ResourceUtils.getId(context, "et_tel"));
        codeInput = v.findViewById(ResourceUtils.getId(context, "et_code"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   // Android 8.0以上关闭自动填充
            telInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            codeInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        codeButton = v.findViewById(ResourceUtils.getId(context, "btn_code"));
        cancelButton = v.findViewById(ResourceUtils.getId(context, "btn_cancel"));
        finishButton = v.findViewById(ResourceUtils.getId(context, "btn_finish"));
        alertText = v.findViewById(ResourceUtils.getId(context, "tv_bind_alert"));


        // Must run after the buttons are found, because it attaches this dialog as their click
        // listener and the dialog's key listener.
        blockTouchOutside();

        // The alert line appears only when the model carries non-empty alert text; otherwise it is
        // GONE and takes no space.
        if (mModel.getAlertText() != null && mModel.getAlertText().length() > 0) {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText(mModel.getAlertText());
        } else {
            alertText.setVisibility(View.GONE);
        }

        return this.blockerView;
    }

    /**
     * 设置获取验证码按钮状态
     */
    public final void setCodeState(CodeButton.CodeButtonState state) {
        // codeButton is assigned in onCreateView, so this works only once the view exists.
        codeButton.setState(state);
    }

    /**
     * 屏蔽触摸事件
     */
    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();
        getDialog().setOnKeyListener(this);
        codeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * 绑定成功后关闭
     */
    public final void onDismissSuccess() {
        // The result code is set before dismissing because onDestroyView reads it to choose the
        // listener method.
        resultCode = CloseType.SUCCESS;
        FragmentNavigator.dismissDialog(host.getContext(), this);
    }

    /**
     * 设置结果
     */
    public final void setResult(ApiResult result) {
        // The stored result is what onSuccess receives; it stays null unless set before the dialog
        // closes with success.
        mResult = result;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        Logger.log(tag, "onDestroy");
        super.onDestroy();
    }

    /**
     * 销毁视图并回调关闭结果
     */
    @Override
    public void onDestroyView() {
        // The code button's countdown is stopped before the view goes away.
        codeButton.stopTimer();
        if (closeListener != null) {
            // Only SUCCESS and CANCEL notify the listener; a dialog torn down with any other
            // result code reports nothing.
            if (resultCode == CloseType.SUCCESS) {
                closeListener.onSuccess(mResult);
            } else if (resultCode == CloseType.CANCEL) {
                closeListener.onCancel();
            }
        }
        super.onDestroyView();
    }

    /**
     * 解除绑定
     */
    @Override
    public void onDetach() {
        Logger.log(tag, "onDetach");
        super.onDetach();
    }

    /**
     * 点击Back键处理
     */
    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the Back key-down is handled, so the matching key-up does not cancel a second time;
        // returning true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  // 点击Back键处理
            cancelBinding();
            return true;
        }
        return false;
    }

    /**
     * 结束本界面
     */
    private void cancelBinding() {
        // Both the Back key and the cancel button come through here, so both are reported as a
        // cancel-button click.
        reporter.logClick("90", "nox_bind_tel", "BindTelDialog", "btn_cancel");  // 上报数据
        tracker.trackActionEvent("nox_bind_tel", "click", "BindTelDialog", "btn_cancel");
        resultCode = CloseType.CANCEL;
        FragmentNavigator.dismissDialog(host.getContext(), this);
    }
}
