package com.telvovex.sdk.payment.ui.model;

import com.telvovex.sdk.ResourceUtils;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * The gift pages and what their cookies are set from: the user, whose token signs the user in,
 * and the params, set as cookies of the app host (WebUtils.setCookies) that serves the pages.
 */
public final class GiftUrlModel {

    private KSUserEntity user;
    private KSCommonEntity params;

    public final String getGiftListUrl() {
        // Both gift pages share this base; only the appended path differs.
        return ResourceUtils.resolveUrl("http://app.vendor.example/") + "gift/list";
    }

    public final String getMyGiftUrl() {
        return ResourceUtils.resolveUrl("http://app.vendor.example/") + "gift/mine";
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    public final void setParams(KSCommonEntity params) {
        this.params = params;
    }

    /**
     * Null until setUser is called; getCookieValue is likewise null until setParams.
     */
    public final KSUserEntity getCookieKey() {
        return user;
    }

    public final KSCommonEntity getCookieValue() {
        return params;
    }
}
