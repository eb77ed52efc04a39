package com.telvovex.sdk.user.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.nox.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users that logged in on this device, one row each; the last one saved is the one auto login
 * uses until logout turns its auto login off.
 */
public final class UserDatabase {

    private static final String TABLE = "nox_user";
    /**
     * The query takes these names in this order, and readRecord reads them by index 0 to 7, so
     * reordering here breaks reading.
     */
    private static final String COLUMNS = "uid, username, phoneNumber, data, updateTime, userType, isValid, autoLogin";

    private final AbstractContext context;
    private final SQLiteOpenHelper helper;

    public UserDatabase(AbstractContext context, String dbName) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context.getContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // uid is the primary key, so a user has one row; save updates it and inserts only
                // when it is missing.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uid TEXT PRIMARY KEY, username TEXT, "
                        + "phoneNumber TEXT, data TEXT, updateTime INTEGER, userType INTEGER, isValid INTEGER, "
                        + "autoLogin INTEGER)");
            }

            // With version 1 this is never called; a higher version would reach it with the table
            // as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private UserRecord readRecord(Cursor cursor) {
        UserRecord record = new UserRecord(context);
        record.setUid(cursor.getString(0));
        record.setUserName(cursor.getString(1));
        record.setPhoneNumber(cursor.getString(2));
        record.setUpdateTime(cursor.getLong(4));
        record.setUserType(cursor.getInt(5));
        record.markValid(cursor.getInt(6));
        record.setAutoLogin(cursor.getInt(7));
        // The type and the update time key the data, so they are read first.
        record.decryptData(cursor.getString(3));
        return record;
    }

    /**
     * The valid users, the last saved first.
     */
    public synchronized List<UserRecord> getUserRecords() {
        List<UserRecord> records = new ArrayList<UserRecord>();
        // Deleted users keep their row with isValid 0 and are left out; the newest updateTime
        // comes first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS.split(", "), "isValid = ?",
                new String[]{"1"}, null, null, "updateTime DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(readRecord(cursor));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * The user saved last, or null when there is none.
     */
    public synchronized UserRecord getAutoLoginRecord() {
        // The monitor is reentrant, so calling the synchronized getUserRecords here does not
        // block.
        List<UserRecord> records = getUserRecords();
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Turns auto login off for the users that had it; the number of rows changed.
     */
    public synchronized int deleteAutoLoginRecord() {
        ContentValues values = new ContentValues();
        values.put("autoLogin", Integer.valueOf(0));
        // Every row with auto login on is changed; with none, 0 is returned.
        return helper.getWritableDatabase().update(TABLE, values, "autoLogin = ?", new String[]{"1"});
    }

    /**
     * Drops the user from the users of this device; the number of rows changed.
     */
    public synchronized int delete(String uid) {
        ContentValues values = new ContentValues();
        values.put("isValid", Integer.valueOf(0));
        // The row stays; saving the same uid later updates it back to valid.
        return helper.getWritableDatabase().update(TABLE, values, "uid = ?", new String[]{uid});
    }

    /**
     * Stores the user as the one saved last, with auto login on.
     */
    public synchronized void save(KSUserEntity user) throws Exception {
        UserRecord record = new UserRecord(context);
        record.setUid(user.getUid());
        record.setUserName(user.getUserName());
        record.setPhoneNumber(user.getTelephone());
        record.setUserType(user.getUserType());
        // The current time puts this user first in getUserRecords, and with the type it keys the
        // stored data, as in readRecord.
        record.setUpdateTime(System.currentTimeMillis());
        record.markValid(1);
        record.setAutoLogin(1);
        record.setUserEntity(user);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Update first, insert only when no row has this uid; an insert failure is thrown to the
        // caller.
        if (db.update(TABLE, record.toUpdateValues(), "uid = ?", new String[]{user.getUid()}) == 0) {
            db.insertOrThrow(TABLE, null, record.toInsertValues());
        }
    }
}
