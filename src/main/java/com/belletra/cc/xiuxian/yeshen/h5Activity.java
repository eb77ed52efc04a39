/*
 * Hosts the game's web page in a full-screen WebView and connects it to the platform SDK. onCreate
 * resets state, starts SDK init through sdkInit, then init configures the WebView, exposes an
 * OnlyJSinterface to page scripts and loads the game URL with os, channel and version parameters.
 * The SDK init result and the page-finished event can arrive in either order; both call checkInit,
 * which sends initResult to the page only after both have happened. SDK callbacks for login,
 * account switch, logout, payment and general results are passed to page JavaScript functions
 * through javascript: URLs. Lifecycle calls are forwarded to OnlySDK, and the back key goes
 * through the SDK exit flow to a confirm dialog.
 */
package com.belletra.cc.xiuxian.yeshen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

public class h5Activity extends Activity  {

    private static String TAG = "OnlySDK";

    private WebView gameWebView;// WebView主角
    private RelativeLayout loading_over;
    private View mErrorView;
    private OnlyJSinterface jsInterface;

    /**
     * Static, so the values outlive one instance of this activity; isInit is cleared in onDestroy
     * and by the retry button, isLogin in onCreate, onRestart, onDestroy and onLogout.
     */
    public static boolean isInit = false;
    public static boolean isLogin = false;
    /**
     * Set in onPageFinished and read by checkInit as one of its two readiness conditions.
     */
    private boolean isPageFinished;

    /**
     * Must run after setContentView, because it looks up webview and loading_over in activity_h5
     * and every later WebView call depends on gameWebView being set here.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        // findViewById
        gameWebView =  findViewById(R.id.webview);
        loading_over= findViewById(R.id.loading_over);
        jsInterface = new OnlyJSinterface(this, gameWebView);
        gameWebView.setBackgroundColor(Color.TRANSPARENT);


        // 为了开启JAVAScript
        WebSettings settings = gameWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts reach jsInterface as the global object OnlySDK.
        gameWebView.addJavascriptInterface(jsInterface, "OnlySDK");

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        // 获得页面锁骂获得焦点
        settings.setNeedInitialFocus(true);
        // 支持通过js打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自动加载图片
        settings.setLoadsImagesAutomatically(true);

        //设置webview可以访问本地的图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }else {
            // Below API 16 the setter is looked up by reflection; any failure is only logged and
            // loading goes on.
            Method m;
            try {
                m = gameWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if(m!=null) {
                    m.invoke(gameWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                Log.e("OnlySDK", ""+e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("OnlySDK", ""+e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("OnlySDK", ""+e.getMessage());
            }
        }

        gameWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // 在页面加载完成时处理js代码
                Log.e(TAG, url);
                loading_over.setVisibility(View.GONE);
                isPageFinished = true;
                // If the SDK has already reported success, this call sends initResult now;
                // otherwise onInitResult sends it later.
                checkInit();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 在页面加载前执行
                loading_over.setVisibility(View.VISIBLE);

                // The cast requires the webview's parent to be a LinearLayout. A child count of 3
                // is taken to mean showErrorPage has put mErrorView at index 0, so a new load,
                // such as a retry, removes it.
                LinearLayout webParentView = (LinearLayout) gameWebView.getParent();
                if(webParentView.getChildCount()==3) {
                    webParentView.removeViewAt(0);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the content with the error view and its retry
                // button.
                showErrorPage();//show error page
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        Log.e(TAG,"web2.20");
        // 设置对话框
        gameWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Writes page console output as "[LEVEL] message(source:line)".
                Log.e(TAG,"[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()+")");
                return super.onConsoleMessage(consoleMessage);
            }

            // 处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // 处理javascript中的confirm dialog对话框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // 处理prompted dialog对话框,用户可以输入相应的信息
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        int channelid = OnlySDK.getInstance().getCurrChannel();
        PackageManager pm = getPackageManager();
        String ver = "";
        // Get the version name of program
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, ver stays empty and the URL carries "&ver=".
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // For example, channel 3 and version name 1.0 give the query
        // "?os=android&channelId=3&ver=1.0".
        String url = "https://h5game.example:9183/index_na.html" +
                "?os=android" +
                "&channelId=" + channelid +
                "&ver=" + ver;


        gameWebView.loadUrl(url);// 加载网页
        gameWebView.requestFocus();
    }

    /**
     * Needs three things: initCode 1 from the SDK, a finished page, and isInit still false, so
     * initResult is sent at most once until isInit is cleared.
     */
    public void checkInit() {
        if(initCode!=1) {
            return;
        }
        if(!isPageFinished) {
            return;
        }
        if(isInit) {
            return;
        }
        // Set before the page call, so a second trigger, from the other callback, returns early.
        isInit = true;


        JSONObject channelJson = null;
        try{
            channelJson = new JSONObject();
            channelJson.put("os", "android");
            channelJson.put("appID", OnlySDK.getInstance().getAppID());

            channelJson.put("channelID", OnlySDK.getInstance().getCurrChannel());
        }catch(Exception e) {
            Log.e("OnlySDK","channelId"+" json err");
        }
        Log.e("OnlySDK","send init suc");
        // Arguments go as single-quoted strings, e.g.
        // initResult('1','ok','{"os":"android","appID":...,"channelID":...}').
        gameWebView.loadUrl("javascript:initResult('"+initCode+"','"+initMessage+"','" + channelJson.toString()+ "')");

    }

    /**
     * 0 until onInitResult stores the SDK code; checkInit and sdkInit treat 1 as success.
     */
    private int initCode;
    private String initMessage;


    boolean mIsErrorPage;

    /**
     * Inflates the error view once and reuses it. Retry clears isInit so the reloaded page gets
     * initResult again, and the reload's onPageStarted removes the error view.
     */
    protected void initErrorPage() {
        if (null == mErrorView) {
            mErrorView = View.inflate(this, R.layout.error_view, null);
            RelativeLayout btnRetry = mErrorView.findViewById(R.id.online_error_btn_retry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInit = false;
                    gameWebView.reload();
                }
            });
            mErrorView.setOnClickListener(null);/*消费掉事件，不让 gameWebView 接收到 触摸...*/
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the SDK so its own requests, such as login or payment screens, can
        // finish.
        OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 按返回键不退出
        return;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_h5);
        // Reset before sdkInit, which returns early when initCode is already 1.
        initCode = 0;
        isLogin = false;
        // If onInitResult fires synchronously here, checkInit returns at the isPageFinished check,
        // before init has set gameWebView.
        sdkInit();
        init();

    }

    @Override
    public void onDestroy() {
        // Clears the static flags so the next instance starts from a fresh init and login state.
        isInit = false;
        isLogin = false;
        // 执行destroy前,一定要removeAllViews()
        gameWebView.removeAllViews();
        gameWebView.destroy();

        OnlySDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent keyevent) {
        // Back key presses go to the SDK exit flow; returning true consumes the key, so the
        // default back handling does not run.
        if (key == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            OnlyPlatform.getInstance().exitSDK(new OnlyExitListener() {
                @Override
                public void onGameExit() {
                    // sdk exit:
                    AlertDialog.Builder builder = new AlertDialog.Builder(h5Activity.this);
                    builder.setTitle("退出确认");
                    builder.setMessage("现在还早，要不要再玩一会？");
                    builder.setCancelable(true);
                    // Dismisses the dialog and the game keeps running.
                    builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Ends the activity and then the whole process.
                    builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();// 关闭游戏Activity
                            // 退出java虚拟机,释放缓存
                            System.exit(0);
                        }
                    });
                    builder.show();
                }
            });
            return true;
        }
        return super.onKeyDown(key, keyevent);
    }



    @Override
    public void onNewIntent(Intent intent) {
        OnlySDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onPause() {
        OnlySDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnlySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        // A restart counts as logged out until the SDK reports a login again.
        isLogin = false;
        OnlySDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.e("OnlySDK","h5 resume");
        OnlySDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onStart() {

        OnlySDK.getInstance().onStart();

        super.onStart();
    }

    @Override
    public void onStop() {
        OnlySDK.getInstance().onStop();
        super.onStop();
    }


    /**
     * Skips a second SDK init once success was recorded. The listener stores the init result and
     * calls checkInit, and passes all later SDK events to the page.
     */
    public void sdkInit() {
        if(initCode==1) {
            return;
        }

        OnlyPlatform.getInstance().init(this, new OnlyInitListener() {

            @Override
            public void onInitResult(int code, String msg) {
                h5Activity.this.initCode = code;
                h5Activity.this.initMessage = msg;
                h5Activity.this.checkInit();
            }

            @Override
            public void onLoginResult(int code, OToken otoken) {
                // Focus goes back to the WebView after the SDK's login UI. A successful token sets
                // isLogin and goes to loginSuc; a failed token shows a toast and calls loginFail;
                // a null token calls loginFail with 'failed'.
                gameWebView.requestFocus();
                Log.e(TAG, "code = " + code);
                if (otoken != null) {
                    if(otoken.isSuc()) {
                        isLogin = true;

                        // The JSON round trip makes a separate OToken, so blanking its extension
                        // does not touch the SDK's object.
                        OToken token = JSON.parseObject(JSON.toJSONString(otoken), OToken.class);
                        token.setExtension("");
                        String tokenString = JSON.toJSONString(token);
                        Log.e(TAG, "json==" + tokenString);
                        // 调用前端登录接口，传递用户信息
                        gameWebView.loadUrl("javascript:loginSuc('" + tokenString + "')");
                    }else{
                        String msg = otoken.getMsg();
                        Log.e(TAG, "login_failed ");
                        Log.e(TAG, "msg=" + msg);
                        Toast.makeText(h5Activity.this,  msg, Toast.LENGTH_LONG).show();
                        // JSONObject.quote wraps msg in double quotes and escapes it, making it a
                        // valid JavaScript string argument.
                        gameWebView.loadUrl("javascript:loginFail('" + code + "'," + JSONObject.quote(msg) + ")");
                    }
                } else {
                    Log.e(TAG, "login_failed otoken ");
                    gameWebView.loadUrl("javascript:loginFail('" + code + "','failed')");
                }
            }


            @Override
            public void onResult(int code, String msg) {
                Log.e(TAG, "onResult : i="+code+",  msg=" + msg);
                // Passes any other SDK result to the page's sdkResult, with the code in quotes and
                // the message escaped.
                gameWebView.loadUrl("javascript:sdkResult('" + code  + "'," + JSONObject.quote(msg) + ")");
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onSwitchAccount(OToken token) {
                if(token.isSuc()) {
                    // Same copy-and-blank-extension step as for login before the token goes to
                    // switchSuc.
                    OToken copy = JSON.parseObject(JSON.toJSONString(token), OToken.class);
                    copy.setExtension("");
                    String json = JSON.toJSONString(copy);
                    gameWebView.loadUrl("javascript:switchSuc('" + json + "')");
                }else{
                    // A failed switch sends an empty code and the text 'failed'.
                    gameWebView.loadUrl("javascript:switchFail('" + "" + "','failed')");
                }
            }

            @Override
            public void onLogout() {
                // Clears the login flag before telling the page through logoutSuc.
                isLogin = false;
                Log.e(TAG, "onLogout");
                gameWebView.loadUrl("javascript:logoutSuc()");
            }

            @Override
            public void onPayResult(int code, String msg) {
                gameWebView.loadUrl("javascript:payResult('" + code + "'," + JSONObject.quote(msg) + ")");
            }
        });

    }

    /**
     * Puts the error view at index 0 of the webview's LinearLayout parent with full size. A view
     * already at index 0 is removed first when the parent has three children, so repeated errors
     * add at most one error view.
     */
    public void showErrorPage() {

        LinearLayout webParentView = (LinearLayout) gameWebView.getParent();
        initErrorPage();

        if(webParentView.getChildCount()==3) {
            webParentView.removeViewAt(0);
        }
        webParentView.addView(mErrorView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIsErrorPage = true;
    }
}
