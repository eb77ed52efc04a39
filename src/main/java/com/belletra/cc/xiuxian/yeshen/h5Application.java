/*
 * Application class that takes all its behaviour from OnlyApplication.
 */
package com.belletra.cc.xiuxian.yeshen;

import com.zallazo.sdk.OnlyApplication;

public class h5Application extends OnlyApplication {

}
