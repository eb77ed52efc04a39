package com.telvovex.sdk.common.ui.task;

/**
 * A step that loads what a screen shows.
 */
public abstract class LoadTask extends BaseTask {
}
