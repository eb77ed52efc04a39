package com.telvovex.sdk.share.ui.type;

/**
 * The screen NoxActivity shows, passed in its intent under this type's simple name.
 */
public enum ViewType {
    /**
     * The intent key is this enum's simple name, so renaming the type changes the key.
     */
    VIEW_TYPE_USER_CENTER,
    VIEW_TYPE_LOGIN,
    VIEW_TYPE_AUTO_LOGIN,
    VIEW_TYPE_NOTICE,
    VIEW_TYPE_UPGRADE,
    VIEW_TYPE_CONSUME,
    VIEW_TYPE_ANTI_INDULGENCE,
    VIEW_TYPE_BIND_TEL,
    VIEW_TYPE_COMMON_WEB_VIEW,
    VIEW_TYPE_EXIT
}
