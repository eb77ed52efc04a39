package com.zallazo.sdk.platform;

import android.app.Activity;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.base.IOnlySDKListener;
import com.zallazo.sdk.impl.OnlySDKBasic;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * The game's entry to the SDK: drives the channel (OnlySDKBasic) and routes the SDK's results to
 * the game's OnlyInitListener by their codes.
 */
public class OnlyPlatform {

    private static final String TAG = "OnlySDK";
    /** OnlySDKBasic reports 1..11; a verified login is 4, next to its failure (5) and cancel (6). */
    private static final int CODE_LOGIN_SUCCESS = 4;

    private static OnlyPlatform instance;

    private OnlyInitListener initListener;
    /** Set while a switch of account runs, so that its verified login goes to onSwitchAccount. */
    private boolean switching;

    /**
     * Its methods call initListener directly, and it is registered only in init, after
     * initListener is set.
     */
    private final IOnlySDKListener sdkListener = new IOnlySDKListener() {

        @Override
        public void onProductQueryResult(List<ProductQueryResult> result) {
            initListener.onProductQueryResult(result);
        }

        @Override
        public void onSwitchAccount() {
            Log.e(TAG, "onSwitchAccount");
        }

        @Override
        public void onLogout() {
            initListener.onLogout();
        }

        @Override
        public void onAuthResult(OToken oToken) {
            // switching is cleared before the game is called, so a login the game starts from
            // onSwitchAccount counts as a plain login. A switch goes to onSwitchAccount whether or
            // not verification succeeded.
            if (switching) {
                switching = false;
                initListener.onSwitchAccount(oToken);
            } else {
                // A failed verification is reported as code 5 with its token, the same code a
                // channel login failure uses.
                initListener.onLoginResult(oToken.isSuc() ? CODE_LOGIN_SUCCESS : 5, oToken);
            }
        }

        @Override
        public void onLoginResult(String res) {
            Log.e(TAG, "channel login: " + res);
        }

        @Override
        public void onSwitchAccount(String res) {
            Log.e(TAG, "onSwitchAccount: " + res);
        }

        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 1:
                case 2:
                    initListener.onInitResult(code, msg);
                    break;
                // A failed or cancelled channel login also ends a switch. There is no token, so
                // null is passed.
                case 5:
                case 6:
                    switching = false;
                    initListener.onLoginResult(code, null);
                    break;
                case 10:
                case 11:
                    initListener.onPayResult(code, msg);
                    break;
                default:
                    initListener.onResult(code, msg);
            }
        }
    };

    public static OnlyPlatform getInstance() {
        if (instance == null) {
            instance = new OnlyPlatform();
        }
        return instance;
    }

    public void init(Activity activity, OnlyInitListener listener) {
        // The listener and the flag are set before the channel is initialised, so its init result
        // (1 or 2) reaches this listener.
        this.initListener = listener;
        this.switching = false;
        OnlySDK.getInstance().init(activity);
        OnlySDK.getInstance().setSDKListener(sdkListener);
        OnlySDKBasic.getInstance().init();
    }

    public void login() {
        // A plain login clears any unfinished switch, so its token goes to onLoginResult.
        switching = false;
        OnlySDKBasic.getInstance().login();
    }

    public void switchLogin() {
        // This is the same channel login, and only the flag routes its verified token to
        // onSwitchAccount.
        switching = true;
        OnlySDKBasic.getInstance().login();
    }

    public void logout() {
        OnlySDKBasic.getInstance().logout();
    }

    public void pay(PayParams params) {
        OnlySDKBasic.getInstance().pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        OnlySDKBasic.getInstance().sendExtraData(data);
    }

    /**
     * The page's own exit: the channel's exit screen.
     */
    public void exit() {
        OnlySDKBasic.getInstance().exit();
    }

    /**
     * The back key: the channel has no exit screen here, so the game shows its own.
     */
    public void exitSDK(OnlyExitListener listener) {
        // Called at once, on the caller's thread, without going through the channel.
        listener.onGameExit();
    }
}
