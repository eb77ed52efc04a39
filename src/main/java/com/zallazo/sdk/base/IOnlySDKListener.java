/*
 * Callback contract for SDK results: product query lists, auth tokens, login and switch-account
 * strings, logout, and generic code-plus-message results.
 */
package com.zallazo.sdk.base;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

public interface IOnlySDKListener {
    public void onProductQueryResult(List<ProductQueryResult> result);

    public void onSwitchAccount();

    public void onLogout();

    public void onAuthResult(OToken oToken);

    public void onLoginResult(String res);

    public void onSwitchAccount(String res);

    public void onResult(int code, String msg);

}
