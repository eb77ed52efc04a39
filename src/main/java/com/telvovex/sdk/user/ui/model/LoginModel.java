package com.telvovex.sdk.user.ui.model;

import com.nox.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录数据: the user to log in with, the accounts saved on this device and those the account list
 * shows.
 */
public final class LoginModel {

    private KSUserEntity user;
    /**
     * Starts null, so readers must allow for no saved accounts having been loaded.
     */
    private List<KSUserEntity> savedAccounts;
    /**
     * Starts as an empty list. The setter replaces the list itself rather than adding to it.
     */
    private ArrayList<KSUserEntity> shownAccounts = new ArrayList<KSUserEntity>();

    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    public final List<KSUserEntity> getSavedAccounts() {
        return savedAccounts;
    }

    public final void setSavedAccounts(List<KSUserEntity> savedAccounts) {
        this.savedAccounts = savedAccounts;
    }

    public final List<KSUserEntity> getShownAccounts() {
        return shownAccounts;
    }

    public final void setShownAccounts(ArrayList<KSUserEntity> shownAccounts) {
        this.shownAccounts = shownAccounts;
    }
}
