/*
 * Keeps the user's deal logs in a SQLite table so the coin log can be paged without the server.
 * saveAll writes a batch in one transaction, replacing rows by id. queryDeals reads one user's
 * page ordered by createTime and maps the columns back to KSDealLogEntity. The table is created in
 * the constructor, which therefore runs before either method can be called.
 */
package com.telvovex.sdk.payment.deal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSDealLogEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The deal logs fetched from the server, kept in the SDK's database so the coin log can be paged
 * locally; newest first.
 */
public final class DealLogRepo {

    private static final String TAG = DealLogRepo.class.getName();
    private static final String TABLE = "nox_deal_log";

    private SQLiteDatabase db;

    public DealLogRepo(WealthContext context, SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS makes building a second repo on the same database harmless and keeps the
        // rows already stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY, uid TEXT, changeCoin INTEGER,"
                + " orderId TEXT, dealType INTEGER, note TEXT, appId TEXT, createTime INTEGER, rechargeMoney TEXT,"
                + " appName TEXT, rechargeType TEXT, rechargeTypeName TEXT)");
    }

    /**
     * Stores the logs, replacing those with the same id; false when the store failed.
     */
    public final boolean saveAll(List<DealLogItem> items) {
        // One transaction covers the whole batch. An exception on any item skips
        // setTransactionSuccessful, so endTransaction rolls back every item of the batch, not just
        // the failed one. An empty list commits nothing and returns true.
        db.beginTransaction();
        try {
            for (DealLogItem item : items) {
                db.insertWithOnConflict(TABLE, null, item.toValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "saveAll " + e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Page pageNum (from 1) of the user's logs, pageSize a page.
     */
    public final DealListRequest queryDeals(String uid, int pageNum, int pageSize) {
        DealListRequest page = new DealListRequest();
        page.setPageNum(pageNum);
        page.setPageSize(pageSize);
        List<KSDealLogEntity> logs = new ArrayList<KSDealLogEntity>();
        // The limit string is SQLite's offset,count form: pageNum 3 with pageSize 20 gives
        // "40,20", which is rows 41 to 60. The max makes a pageNum of 0 or below read as page 1.
        // Rows with a null createTime sort last under DESC.
        Cursor cursor = db.query(TABLE, null, "uid = ?", new String[]{uid}, null, null, "createTime DESC",
                Math.max(pageNum - 1, 0) * pageSize + "," + pageSize);
        try {
            while (cursor.moveToNext()) {
                KSDealLogEntity log = new KSDealLogEntity();
                log.setId(cursor.getString(cursor.getColumnIndex("id")));
                log.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                // The isNull checks keep a NULL column as null, since getLong and getInt would
                // give 0.
                log.setChangeCoin(cursor.isNull(cursor.getColumnIndex("changeCoin")) ? null : cursor.getLong(cursor.getColumnIndex("changeCoin")));
                log.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                log.setDealType(cursor.isNull(cursor.getColumnIndex("dealType")) ? null : cursor.getInt(cursor.getColumnIndex("dealType")));
                log.setNote(cursor.getString(cursor.getColumnIndex("note")));
                log.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                log.setCreateTime(cursor.isNull(cursor.getColumnIndex("createTime")) ? null : new Timestamp(cursor.getLong(cursor.getColumnIndex("createTime"))));
                log.setRechargeMoney(cursor.getString(cursor.getColumnIndex("rechargeMoney")));
                log.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
                log.setRechargeType(cursor.getString(cursor.getColumnIndex("rechargeType")));
                log.setRechargeTypeName(cursor.getString(cursor.getColumnIndex("rechargeTypeName")));
                logs.add(log);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws.
            cursor.close();
        }
        page.setList(logs);
        return page;
    }
}
