package com.telvovex.sdk.common.ui.listener;

/**
 * How a dialog was closed; 0 (neither) means it has not been closed by the user yet.
 */
public final class CloseType {
    /**
     * Neither constant may be 0, since 0 means not closed yet.
     */
    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;
}
