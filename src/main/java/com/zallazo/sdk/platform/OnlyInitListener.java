/*
 * Receives the SDK's results on the game's side, routed by OnlyPlatform according to each result
 * code.
 */
package com.zallazo.sdk.platform;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

public interface OnlyInitListener {

    public void onInitResult(int code, String msg);

    /**
     * Gets code 4 with the verified token, or 5 with it when verification fails; a 5 or 6 from the
     * channel comes with a null token.
     */
    public void onLoginResult(int code, OToken token);

    public void onResult(int code, String msg);

    public void onProductQueryResult(List<ProductQueryResult> list);

    public void onSwitchAccount(OToken token);

    public void onLogout();

    public void onPayResult(int code, String msg);
}
