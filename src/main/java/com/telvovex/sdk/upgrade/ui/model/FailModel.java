package com.telvovex.sdk.upgrade.ui.model;

/**
 * What the failed download's screen says; a null title keeps the layout's text.
 */
public class FailModel {

    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * With a null title, the layout's text stays; FailPresenter sets a title only for a non-empty
     * reason.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
