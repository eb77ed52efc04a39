package com.telvovex.sdk.share.ui.model;

import com.nox.client.entity.KSUserEntity;

/**
 * @cat url数据: the page a web fragment loads, the user it is shown for and an image the page was
 * given.
 */
public final class WebModel {

    /**
     * Plain fields with no checks. Null is stored as given and read back as null, so readers
     * decide what an absent url, user or image means.
     */
    private String url;
    private KSUserEntity userEntity;
    private String imageData;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final KSUserEntity getUserEntity() {
        return userEntity;
    }

    public final void setUserEntity(KSUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * The image in Base64, or null.
     */
    public final String getImageData() {
        return imageData;
    }

    public final void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
