/*
 * Holds an account's details and session data: identity and contact fields, the password pair,
 * access and request tokens with their expiry text, channel and platform, and third-party
 * sub-account values. OnLoginListener receives it inside a NoxEvent as the result of a login or
 * verification. Its getters and setters check nothing, so the 22 String fields read null and the
 * two int fields read 0 until set.
 */
package com.nox.client.entity;

public class KSUserEntity extends KSBaseEntity {

    private String uid;
    /**
     * Not checked here; the 6-to-20-character, letter-first rule of ResourceUtils.checkUserName
     * applies only where that method is called.
     */
    private String userName;
    /**
     * Any value is stored; the 6-to-20 non-space rule of ResourceUtils.checkPassword is applied
     * only by callers of that method.
     */
    private String password;
    /** The password being changed, sent with the new one. */
    private String oldPassword;
    /**
     * Stored unchecked; ResourceUtils.checkPhone accepts 11 digits starting with 1, so
     * "10000000000" passes and "12345" fails.
     */
    private String telephone;
    private String email;
    private String nickName;
    private String loginName;
    private String birthday;
    private String gender;
    /**
     * A primitive int, so a missing value cannot be told apart from 0.
     */
    private int userType;
    private String status;
    private String accessToken;
    /**
     * The expiry is kept as text, and this class never compares it with the clock.
     */
    private String accessTokenExpires;
    /**
     * The requestToken and its expiry are separate from the accessToken pair; setting one pair
     * leaves the other unchanged.
     */
    private String requestToken;
    private String requestTokenExpires;
    /**
     * Stored as given. ResourceUtils.encrypt decodes its key argument as a Base64 X.509 RSA key,
     * so a value handed there must be in that form or the call throws.
     */
    private String publicKey;
    private String channelNum;
    private String platform;
    private String dynamicCode;
    private String extraA;
    /**
     * Like userType, an int that reads 0 when unset.
     */
    private int nonageVerify;
    private String subUuid;
    /**
     * Kept beside subUuid; nothing here checks that the two are set together.
     */
    private String subToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessTokenExpires() {
        return accessTokenExpires;
    }

    public void setAccessTokenExpires(String accessTokenExpires) {
        this.accessTokenExpires = accessTokenExpires;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getRequestTokenExpires() {
        return requestTokenExpires;
    }

    public void setRequestTokenExpires(String requestTokenExpires) {
        this.requestTokenExpires = requestTokenExpires;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public int getNonageVerify() {
        return nonageVerify;
    }

    public void setNonageVerify(int nonageVerify) {
        this.nonageVerify = nonageVerify;
    }

    /**
     * The account of a third-party channel's user, as its pre-verification gives it.
     */
    public String getSubUuid() {
        return subUuid;
    }

    public void setSubUuid(String subUuid) {
        this.subUuid = subUuid;
    }

    public String getSubToken() {
        return subToken;
    }

    public void setSubToken(String subToken) {
        // A plain assignment, so passing null clears the value.
        this.subToken = subToken;
    }
}
