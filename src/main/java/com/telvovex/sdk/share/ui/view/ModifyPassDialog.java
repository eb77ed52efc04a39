/*
 * Shows a dialog with old- and new-password inputs. Finish checks both passwords, replaces the
 * held user with one carrying the uid and the two passwords, and starts the controller's task.
 * Cancel, and a back-key press, close the dialog through FragmentNavigator. newInstance must build
 * the dialog, because it sets the panel, tip view and controller that the other methods use.
 */
package com.telvovex.sdk.share.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.share.ui.bindtel.ChangePasswordController;
import com.telvovex.sdk.share.ui.panel.ModifyPassPanel;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 修改密码对话框: the user enters the old password and a new one; both are sent, and the
 * dialog closes after the success prompt.
 */
public class ModifyPassDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Supplies the activity for the tip view and for close.
     */
    private ModifyPassPanel panel;
    private ContextHelper tipView;
    private ChangePasswordController controller;
    /**
     * Set through setUser before showing, and replaced on each valid submit.
     */
    private KSUserEntity user;
    private EditText oldPasswordInput;
    private EditText passwordInput;
    private Button cancelButton;
    private Button finishButton;

    /**
     * The controller gets this fragment, so the task it starts reads getUser from this dialog.
     */
    public static ModifyPassDialog newInstance(ModifyPassPanel panel) {
        ModifyPassDialog fragment = new ModifyPassDialog();
        fragment.panel = panel;
        fragment.tipView = ContextHelper.getInstance(panel.getContext());
        fragment.controller = new ChangePasswordController(fragment);
        return fragment;
    }

    public final ModifyPassPanel getPanel() {
        return panel;
    }

    public final ContextHelper getTipView() {
        return tipView;
    }

    /**
     * The user whose password changes, with the old and the new password once they are entered.
     */
    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are found by resource name, so the layout must define et_old_pass, et_new_pass,
        // btn_cancel and btn_finish.
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_modify_pass"), container, false);
        oldPasswordInput = blockerView.findViewById(ResourceUtils.getId(context, "et_old_pass"));
        passwordInput = blockerView.findViewById(ResourceUtils.getId(context, "et_new_pass"));
        cancelButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_cancel"));
        finishButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_finish"));
        // Must come after the buttons are found, since it sets listeners on them.
        blockTouchOutside();
        return blockerView;
    }

    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();
        // The key listener goes on the dialog, so a back press comes to onKey.
        getDialog().setOnKeyListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by name on each click and compared with the clicked view's id.
        if (id == ResourceUtils.getId(context, "btn_cancel")) {
            close();
        } else if (id == ResourceUtils.getId(context, "btn_finish")) {
            WebUtils.hideSoftInput(blockerView);
            String oldPassword = oldPasswordInput.getText().toString();
            String password = passwordInput.getText().toString();
            // The old password is checked first. When it fails, the new one is not checked, so
            // only the first error shows.
            String result = ResourceUtils.checkPassword(context, oldPassword);
            if (result == null) {
                result = ResourceUtils.checkPassword(context, password);
            }
            if (result != null) {
                tipView.showError(result);
            } else if (tipView.isReady()) {
                tipView.showLoading();
                // Only these three fields are sent. For uid 42, old "abc123" and new "xyz789", the
                // task gets an entity with just those values, and the previous user object's other
                // fields are no longer held here.
                KSUserEntity changed = new KSUserEntity();
                changed.setUid(user.getUid());
                changed.setOldPassword(oldPassword);
                changed.setPassword(password);
                user = changed;
                controller.submit();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN closes the dialog once per press. Returning true consumes the
        // back key, so the default handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return false;
    }

    public final void close() {
        // Dismissed through the panel's activity, the same one newInstance used for the tip view.
        FragmentNavigator.dismissDialog(panel.getContext(), this);
    }
}
