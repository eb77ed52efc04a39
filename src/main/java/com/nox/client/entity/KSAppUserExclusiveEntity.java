/*
 * Bean for a user's exclusive balance in one app: the app's id, name and icon, the balance key and
 * coin amount, and the rule and consume notes as text.
 */
package com.nox.client.entity;

public class KSAppUserExclusiveEntity extends KSBaseEntity {

    private String appId;
    private String appName;
    private String appIcon;
    private String exKey;
    /**
     * exCoin is a boxed Long, so a missing amount stays null rather than 0; check for null before
     * doing arithmetic with it.
     */
    private Long exCoin;
    /**
     * rule, consumeNote and consumeDiscountNote are stored exactly as given; the bean does no
     * formatting.
     */
    private String rule;
    private String consumeNote;
    private String consumeDiscountNote;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getExKey() {
        return exKey;
    }

    public void setExKey(String exKey) {
        this.exKey = exKey;
    }

    public Long getExCoin() {
        return exCoin;
    }

    public void setExCoin(Long exCoin) {
        this.exCoin = exCoin;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getConsumeNote() {
        return consumeNote;
    }

    public void setConsumeNote(String consumeNote) {
        this.consumeNote = consumeNote;
    }

    public String getConsumeDiscountNote() {
        return consumeDiscountNote;
    }

    public void setConsumeDiscountNote(String consumeDiscountNote) {
        this.consumeDiscountNote = consumeDiscountNote;
    }
}
