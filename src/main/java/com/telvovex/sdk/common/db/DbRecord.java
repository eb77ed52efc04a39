package com.telvovex.sdk.common.db;

import android.content.ContentValues;

/**
 * A row of the SDK's database: its values for an insert, and for an update of the row it
 * identifies.
 */
public interface DbRecord {

    /**
     * Both methods may throw, so building a row's values can fail.
     */
    ContentValues toInsertValues() throws Exception;

    ContentValues toUpdateValues() throws Exception;
}
