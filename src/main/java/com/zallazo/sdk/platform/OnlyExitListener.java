package com.zallazo.sdk.platform;

/**
 * OnlyPlatform.exitSDK calls onGameExit at once, on the caller's thread.
 */
public interface OnlyExitListener {

    /**
     * The channel has no exit screen of its own: the game shows its own exit confirmation.
     */
    public void onGameExit();
}
