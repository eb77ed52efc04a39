/*
 * Holds one stored user row and converts it to and from database column values. The user entity is
 * stored as JSON, encrypted with the app key and a local key built from the device's MAC, its IMSI
 * and a salt. The salt is "0" for user type 0 and the update time for any other type. So before
 * decryptData is called, userType and updateTime must hold the row's values. uid and userName must
 * be set too, because they fill the fallback entity used when decryption is skipped or fails.
 */
package com.telvovex.sdk.user.store;

import android.content.ContentValues;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.db.DbRecord;
import com.telvovex.sdk.common.encrypt.CipherCodec;
import com.telvovex.sdk.common.encrypt.CipherProvider;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSUserEntity;

public final class UserRecord
        implements DbRecord {

    private AbstractContext context;
    private int userType;
    private int isValid;
    private int autoLogin;
    private String uid;
    private String userName;
    private String phoneNumber;
    private long updateTime;
    private KSUserEntity userEntity;

    public UserRecord(AbstractContext context) {
        this.context = context;
    }

    /**
     * Serialises userEntity with ResourceUtils.toJson and encrypts it. The key depends on userType
     * and updateTime at the moment of the call, so the data can only be decrypted later with the
     * same pair of values.
     */
    private String buildEncryptedData() throws Exception {
        String serialized = ResourceUtils.toJson(this.userEntity);
        KSDeviceEntity device = DeviceUtils.getDeviceEntity(this.context.getContext());
        CipherCodec codec = CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT);
        String appKey = this.context.getAppEntity().getAppKey();
        String keySalt;
        if (this.userType == 0) {
            keySalt = "0";
        } else {
            keySalt = Long.toString(this.updateTime);
        }
        return codec.encrypt(serialized, appKey, codec.createLocalKey(device.getMac(), device.getImsi(), keySalt));
    }

    @Override
    public final ContentValues toInsertValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put("uid", this.uid);
        values.put("username", this.userName);
        values.put("phoneNumber", this.phoneNumber);
        values.put("data", buildEncryptedData());
        values.put("updateTime", Long.valueOf(this.updateTime));
        values.put("userType", Integer.valueOf(this.userType));
        values.put("isValid", Integer.valueOf(this.isValid));
        values.put("autoLogin", Integer.valueOf(this.autoLogin));
        return values;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserEntity(KSUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public final ContentValues toUpdateValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put("phoneNumber", this.phoneNumber);
        values.put("username", this.userName);
        values.put("data", buildEncryptedData());
        values.put("updateTime", Long.valueOf(this.updateTime));
        values.put("userType", Integer.valueOf(this.userType));
        values.put("isValid", Integer.valueOf(this.isValid));
        values.put("autoLogin", Integer.valueOf(this.autoLogin));
        return values;
    }

    public final void markValid(int valid) {
        this.isValid = 1;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final KSUserEntity getUserEntity() {
        return userEntity;
    }

    public final void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final int getAutoLogin() {
        return autoLogin;
    }

    /**
     * Rebuilds userEntity from the encrypted column and never throws. Every path that cannot
     * decrypt leaves an entity that holds only uid and userName.
     */
    public final void decryptData(String data) {
        try {
            KSDeviceEntity device = DeviceUtils.getDeviceEntity(this.context.getContext());
            CipherCodec codec = CipherProvider.getCipher(CipherProvider.EncryptType.DEFAULT);
            KSAppEntity app = this.context.getAppEntity();
            long now = System.currentTimeMillis();
            String decrypted = null;

            String keySalt;
            if (this.userType == 0) {
                keySalt = "0";
                decrypted = codec.decrypt(data, app.getAppKey(), codec.createLocalKey(device.getMac(), device.getImsi(), keySalt));
            } else if (now - this.updateTime <= 604800000L) {
                // Data keyed by the update time is only read within seven days of it
                keySalt = Long.toString(this.updateTime);
                decrypted = codec.decrypt(data, app.getAppKey(), codec.createLocalKey(device.getMac(), device.getImsi(), keySalt));
            }

            // decrypted stays null when the type is not 0 and updateTime is more than 604800000 ms
            // old, or when decrypt returns null. For example, an update time eight days back gives
            // the fallback entity without any decrypt attempt.
            if (decrypted == null) {
                KSUserEntity fallbackUser = new KSUserEntity();
                fallbackUser.setUid(this.uid);
                fallbackUser.setUserName(this.userName);
                this.userEntity = fallbackUser;
            } else {
                this.userEntity = ((KSUserEntity) ResourceUtils.fromJson(decrypted, KSUserEntity.class));
            }
        } catch (Exception e) {
            KSUserEntity fallbackUser = new KSUserEntity();
            fallbackUser.setUid(this.uid);
            fallbackUser.setUserName(this.userName);
            this.userEntity = fallbackUser;
            Logger.error("user_db", e.toString());
        }
    }

    /**
     * This is false if uid or the entity is null. After a successful decrypt, it shows whether the
     * stored data belongs to this row's uid.
     */
    public final boolean isUidMatched() {
        return (this.uid != null) && (this.userEntity != null) && (this.uid.equals(this.userEntity.getUid()));
    }
}
