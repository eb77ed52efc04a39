/*
 * Hosts a WebView game page and bridges it to the native platform SDK. onCreate starts platform
 * init through sdkInit, then init builds the WebView and loads the page with os, channel and
 * version query parameters. The init result and the page finish arrive in either order, and
 * checkInit waits for both, sends the page's initResult only when the code is 1, and uses the
 * static isInit flag so it is sent once. Login, logout, pay, switch and generic results from the
 * listener are pushed into page functions through javascript: URLs. Lifecycle calls go to OnlySDK,
 * and the back key goes through the platform exit flow and a confirmation dialog.
 */
package com.zallazo.sdk.h5app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zallazo.sdk.OnlyJSinterface;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.platform.OnlyExitListener;
import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class h5Activity extends Activity {

    private static String TAG = "OnlySDK";

    /**
     * Static, so shared by every instance: set by a successful login and cleared on logout,
     * onCreate, onRestart and onDestroy.
     */
    public static boolean isLogin =false;
    /**
     * Guards the one initResult call per page load; cleared by the retry button and onDestroy so a
     * reloaded or new page gets it again.
     */
    public static boolean isInit =false;

    private WebView gameWebView;
    private OnlyJSinterface jsInterface;
    /**
     * Reset to 0 in onCreate and filled by onInitResult; only 1 lets checkInit proceed and makes
     * sdkInit skip a second init.
     */
    private int initCode;
    private String initMessage;
    private boolean isPageFinished;
    /**
     * Inflated lazily once by initErrorPage and reused for every later error.
     */
    private View mErrorView;
    boolean mIsErrorPage;
    /**
     * Loading overlay, shown when a page starts and hidden when it finishes.
     */
    private RelativeLayout loading_over;


    /**
     * Configures the WebView and loads the game URL; it relies on setContentView having run, since
     * it looks up views by id.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        gameWebView = findViewById(R.id.webview);
        loading_over = findViewById(R.id.loading_over);
        jsInterface = new OnlyJSinterface(this, gameWebView);

        gameWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = gameWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The bridge object is exposed to page scripts under the global name OnlySDK.
        gameWebView.addJavascriptInterface(jsInterface, "OnlySDK");

        settings.setUseWideViewPort(true); //设置加载进来的页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); //隐藏缩放按钮
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // The direct call is used from API 16; on older releases the setter is looked up by
        // reflection, and any failure is only logged so setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        } else {
            try {
                Method m = gameWebView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(gameWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "" + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e(TAG, "" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        gameWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, url);
                loading_over.setVisibility(View.GONE);
                isPageFinished = true;
                checkInit();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading_over.setVisibility(View.VISIBLE);
                // showErrorPage inserts the error view at index 0, and a child count of 3 is taken
                // as that view being present; removing it lets the reloading page show again. The
                // cast assumes the WebView's parent is a LinearLayout.
                LinearLayout webParentView = (LinearLayout) gameWebView.getParent();
                if (webParentView.getChildCount() == 3)
                    webParentView.removeViewAt(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error reported through this callback swaps in the error page in front
                // of the WebView.
                showErrorPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        Log.e(TAG,"web2.20");
        gameWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Copies page console output to logcat as [level] message(source:line).
                Log.e(TAG, "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message()
                        + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

       // The channel id goes into the page URL here and into the initResult JSON later.
       int currChannel= OnlySDK.getInstance().getCurrChannel();

        PackageManager packageManager = getPackageManager();
        // Stays empty if the package lookup fails, so the ver parameter is then sent blank.
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: channel 3 and version 1.0 give the query os=android&channelId=3&ver=1.0.
        String url = "https://game.example:9183/index_na.html"+"?os=android"+"&channelId="+currChannel+"&ver="+versionName;
        gameWebView.loadUrl(url);
        gameWebView.requestFocus();
    }

    /**
     * Called from both onInitResult and onPageFinished. If init reports first, it returns at the
     * page check and succeeds later from onPageFinished; if the page finishes first, the init
     * callback completes it. Any init code other than 1 stops here, so the page gets no initResult
     * at all.
     */
    public void checkInit(){
        if(initCode != 1) return;
        if(!isPageFinished) return;
        if(isInit) return;
        // Set before the call is built so a second trigger returns at the guard above.
        isInit = true;
        JSONObject initJsonObject = null;
        // Builds the payload with os, appID and channelID; a failure while filling it is only
        // logged.
        try {
            initJsonObject = new JSONObject();
            initJsonObject.put("os", "android");
            initJsonObject.put("appID", OnlySDK.getInstance().getAppID());
            initJsonObject.put("channelID", OnlySDK.getInstance().getCurrChannel());
        } catch (Exception e) {
            Log.e(TAG, "channelId json err");
        }
        Log.e(TAG, "send init suc");
        // The page's initResult receives code, message and the JSON text as three single-quoted
        // string arguments.
        gameWebView.loadUrl("javascript:initResult('"+initCode+"','"+initMessage+"','"+initJsonObject.toString()+"')");
    }

    /**
     * Retry clears isInit before reloading, so after the new page finishes, checkInit can send
     * initResult again; initCode stays 1, so SDK init does not rerun.
     */
    protected void initErrorPage() { //创建错误界面
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.error_view, null);
            RelativeLayout retryBtn = mErrorView.findViewById(R.id.online_error_btn_retry);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInit = false;
                    gameWebView.reload();
                }
            });
            // Setting a null listener still makes the view clickable, so taps on the error view
            // are consumed instead of reaching views under it.
            mErrorView.setOnClickListener(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty so the default finish does not run; back handling is done in onKeyDown.
     */
    public void onBackPressed() {}

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * initCode and isLogin are reset before SDK init starts. Init starts before the WebView
     * exists, but checkInit's page-finished guard keeps the result from being sent until the page
     * has loaded.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_h5);
        initCode=0;
        isLogin=false;
        sdkInit();
        init();
    }

    /**
     * Clears the static flags so a later instance starts fresh, then tears down the WebView before
     * OnlySDK.
     */
    public void onDestroy() {
        isInit = false;
        isLogin=false;
        gameWebView.removeAllViews();
        gameWebView.destroy();
        OnlySDK.getInstance().onDestroy();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) { //通过回调方法做退出
        // A back key-down is always consumed here. The platform exit flow runs, and only its
        // onGameExit callback opens the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            OnlyPlatform.getInstance().exitSDK(new OnlyExitListener() {
                @Override
                public void onGameExit() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(h5Activity.this);
                    builder.setTitle("退出确认");
                    builder.setMessage("现在还早，要不要再玩一会？");
                    builder.setCancelable(true);
                    // The positive button only closes the dialog and the game keeps running.
                    builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing alone would leave the process alive, so System.exit ends
                            // it.
                            finish();
                            System.exit(0);
                        }
                    });
                    builder.show();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNewIntent(Intent intent) {
        OnlySDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    public void onPause() {
        OnlySDK.getInstance().onPause();
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to OnlySDK only; the superclass is not called.
        OnlySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);

    }

    public void onRestart() {
        isLogin=false;
        OnlySDK.getInstance().onRestart();
        super.onRestart();
    }

    public void onResume() {
        Log.e(TAG,"h5 resume");
        OnlySDK.getInstance().onResume();
        super.onResume();
    }

    public void onStart() {
        OnlySDK.getInstance().onStart();
        super.onStart();
    }

    public void onStop() {
        OnlySDK.getInstance().onStop();
        super.onStop();
    }

    /**
     * Returns early when init already succeeded. Otherwise it registers the listener whose
     * callbacks pass each SDK result into the page's JavaScript.
     */
    public void sdkInit(){
        if(initCode==1)return;
        OnlyPlatform.getInstance().init(this, new OnlyInitListener() {
            @Override
            public void onInitResult(int code,String msg) {
                // The result is stored so checkInit can send it later if the page is not finished
                // yet.
                initCode=code;
                initMessage=msg;
                checkInit();
            }
            @Override
            public void onLoginResult(int code, OToken token) {
                // Takes focus back for the page after the login UI closes.
                gameWebView.requestFocus();
                Log.e(TAG,"code = "+code);
                if(token!=null){
                    if(token.isSuc()){
                        isLogin=true;
                        // A JSON round trip gives a separate copy, so clearing its extension
                        // leaves the SDK's token untouched.
                        OToken oToken = JSON.parseObject(JSON.toJSONString(token), OToken.class);
                        // 传给H5前清空副本的extension
                        oToken.setExtension("");
                        String json = JSON.toJSONString(oToken);
                        Log.e("OnlySDK", "json==" + json);
                        // The page's loginSuc receives the token JSON inside single quotes.
                        gameWebView.loadUrl("javascript:loginSuc('" + json + "')");
                    }else {
                        String cMsg = token.getMsg();
                        Log.e(TAG,"login_failed ");
                        Log.e(TAG,"msg="+cMsg);
                        Toast.makeText(h5Activity.this, cMsg, Toast.LENGTH_LONG).show();
                        // JSONObject.quote makes the message a double-quoted, escaped JS literal;
                        // for example, He said "hi" becomes "He said \"hi\"".
                        gameWebView.loadUrl("javascript:loginFail('"+code+"',"+JSONObject.quote(cMsg)+")");
                    }
                }else {
                    Log.e(TAG,"login_failed otoken ");
                    // A null token is reported to the page as loginFail with the code and the
                    // fixed text failed.
                    gameWebView.loadUrl("javascript:loginFail('"+code+"','failed')");
                }
            }

            @Override
            public void onLogout() {
                // Clears the login flag before telling the page the logout succeeded.
                isLogin = false;
                Log.e(TAG, "onLogout");
                gameWebView.loadUrl("javascript:logoutSuc()");
            }

            @Override
            public void onPayResult(int code,String msg) {
                // The pay code goes as a quoted string and the message as an escaped literal, the
                // same way as loginFail.
                gameWebView.loadUrl("javascript:payResult('"+code+"',"+JSONObject.quote(msg)+")");
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> productLs) {
            }

            @Override
            public void onResult(int code,String msg)
            {
                Log.e("OnlySDK", "onResult : i=" + code + ",  msg=" + msg);
                // Generic SDK results go to the page's sdkResult as a code string and an escaped
                // message.
                gameWebView.loadUrl("javascript:sdkResult('"+code+"',"+JSONObject.quote(msg)+")");
            }

            @Override
            public void onSwitchAccount(OToken token) {

                // Handled like login: on success a copy with the extension cleared goes to
                // switchSuc; otherwise switchFail gets the text failed.
                if(token.isSuc()){
                    OToken oToken = JSON.parseObject(JSON.toJSONString(token), OToken.class);
                    oToken.setExtension("");
                    String json = JSON.toJSONString(oToken);
                    gameWebView.loadUrl("javascript:switchSuc('" + json + "')");
                }else {
                    gameWebView.loadUrl("javascript:switchFail('" + "failed" + "')");
                }

            }
        });
    }

    /**
     * Puts the error view at index 0 of the WebView's parent. Any copy already there is removed
     * first, so the same view is never added twice, and onPageStarted removes it again on retry.
     */
    public void showErrorPage() {
        LinearLayout webParentView = (LinearLayout)gameWebView.getParent();
        initErrorPage();
        if (webParentView.getChildCount() == 3) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, errorParams);
        mIsErrorPage = true;
    }
}
