/*
 * Application class that takes all of its behaviour from OnlyApplication unchanged.
 */
package com.zallazo.sdk.h5app;

import com.zallazo.sdk.OnlyApplication;

public class h5Application extends OnlyApplication {
}
