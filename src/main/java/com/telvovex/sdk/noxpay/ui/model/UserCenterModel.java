package com.telvovex.sdk.noxpay.ui.model;

import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSMyOrderEntity;
import com.nox.client.entity.KSUserEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user center's data: the config, the user, the balance, the exclusive coin, the message dots,
 * the first page of orders, and the app download info (its QR code, activity text and game ads,
 * in the params "qrCode", "isActive", "actDesc" and "ads").
 */
public final class UserCenterModel implements Serializable {

    /**
     * Every field's type must be Serializable for the model to serialize; the nested info classes
     * implement it.
     */
    private NoxConfigEntity config;
    private KSUserEntity user;
    private KSBalanceEntity balance;
    private List<KSAppUserExclusiveEntity> exclusiveList;
    private List<KSAppMsgUcEntity> dotList;
    private KSAppMsgUcEntity ticketDot;
    private KSCommonEntity qrInfo;
    private List<KSMyOrderEntity> orders;
    private Integer orderCount;

    public final NoxConfigEntity getConfig() {
        return config;
    }

    public final void setConfig(NoxConfigEntity config) {
        this.config = config;
    }

    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    public final KSBalanceEntity getBalance() {
        return balance;
    }

    public final void setBalance(KSBalanceEntity balance) {
        this.balance = balance;
    }

    public final List<KSAppUserExclusiveEntity> getExclusiveList() {
        return exclusiveList;
    }

    public final void setExclusiveList(List<KSAppUserExclusiveEntity> exclusiveList) {
        this.exclusiveList = exclusiveList;
    }

    public final List<KSAppMsgUcEntity> getDotList() {
        return dotList;
    }

    public final void setDotList(List<KSAppMsgUcEntity> dotList) {
        this.dotList = dotList;
    }

    /**
     * Unseen ticket messages (business type 5).
     */
    public final int getTicketCount() {
        return ShareUiUtils.sumMsgCount(dotList, 5);
    }

    public final KSAppMsgUcEntity getTicketDot() {
        return ticketDot;
    }

    public final void setTicketDot(KSAppMsgUcEntity ticketDot) {
        this.ticketDot = ticketDot;
    }

    /**
     * The customer service contact of the config.
     */
    public final CharSequence getContacts() {
        // Empty until a config is set.
        return config == null ? "" : config.getQq();
    }

    public final KSCommonEntity getQrInfo() {
        return qrInfo;
    }

    public final void setAppDownloadInfo(KSCommonEntity qrInfo) {
        this.qrInfo = qrInfo;
    }

    /**
     * Whether a download QR code has come, so the game can be downloaded.
     */
    public final boolean isDownloadEnabled() {
        // Any non-null qrCode param counts, even an empty one.
        return qrInfo != null && qrInfo.getParams("qrCode") != null;
    }

    public final ActiveInfo getActive() {
        // A new ActiveInfo on each call, read from the current qrInfo.
        return qrInfo == null ? null : new ActiveInfo(qrInfo);
    }

    /**
     * The game ads of the download info, none when it has none.
     */
    public final List<AdInfo> getAds() {
        List<AdInfo> ads = new ArrayList<AdInfo>();
        if (qrInfo != null && qrInfo.getParams("ads") != null) {
            try {
                // Parsed again from the param's text on each call, so the list follows the current
                // qrInfo.
                JSONArray array = new JSONArray(qrInfo.getParams("ads").toString());
                for (int i = 0; i < array.length(); i++) {
                    // A non-object entry throws, ending the loop at that entry.
                    ads.add(new AdInfo(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // On malformed input the ads already parsed are kept and the rest dropped.
                e.printStackTrace();
            }
        }
        return ads;
    }

    public final Integer getOrderCount() {
        return orderCount;
    }

    /**
     * The first page of orders, null until it has come.
     */
    public final Object getOrder() {
        // The same list as getOrderListArg(), typed as Object.
        return orders;
    }

    public final void setOrders(List<KSMyOrderEntity> orders, Integer orderCount) {
        // Set together so the count always belongs to the list; the list is kept as given, not
        // copied.
        this.orders = orders;
        this.orderCount = orderCount;
    }

    public final List<KSMyOrderEntity> getOrderListArg() {
        return orders;
    }

    public final int getOrderListExtra() {
        // A missing count reads as 0.
        return orderCount == null ? 0 : orderCount;
    }

    public final KSUserEntity getCoinPayInfo() {
        // The coin pay info is the user entity itself.
        return user;
    }

    /**
     * The activity text shown by the download QR code.
     */
    public static final class ActiveInfo implements Serializable {
        private final boolean active;
        private final String actDesc;

        ActiveInfo(KSCommonEntity info) {
            Object isActive = info.getParams("isActive");
            // Only "1" or "true" in exactly that case turn the activity on; anything else, "TRUE"
            // included, leaves it off.
            this.active = isActive != null && ("1".equals(isActive.toString()) || "true".equals(isActive.toString()));
            // Missing text becomes an empty string, never null.
            this.actDesc = info.getParams("actDesc") == null ? "" : info.getParams("actDesc").toString();
        }

        public final boolean getIsActive() {
            return active;
        }

        public final String getActDesc() {
            return actDesc;
        }
    }

    /**
     * A game ad: its images and the address its game downloads from.
     */
    public static final class AdInfo implements Serializable {
        private final String horizontalImageUrl;
        private final String verticalImageUrl;
        private final String downloadUrl;

        AdInfo(JSONObject json) {
            // optString gives "" for a missing key, so a missing image or address is an empty
            // string, not null.
            this.horizontalImageUrl = json.optString("horizontalImageUrl");
            this.verticalImageUrl = json.optString("verticalImageUrl");
            this.downloadUrl = json.optString("downloadUrl");
        }

        public final String getHorizontalImageUrl() {
            return horizontalImageUrl;
        }

        public final String getVerticalImageUrl() {
            return verticalImageUrl;
        }

        public final String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
