/*
 * Drives the SDK entry points through Android dialogs: init, login, pay, logout, exit and
 * role-data submission each show a dialog and report the user's button choice to the OnlySDK
 * singleton, mostly through onResult with a numeric code and a message. One shared instance holds
 * the state: an init flag set only by the init dialog, and the puid from the last successful
 * login. login checks that flag, so init must have succeeded first. A successful init or logout
 * also installs an activity callback that only logs lifecycle events.
 */
package com.zallazo.sdk.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.base.IActivityCallback;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnlySDKBasic {
	
	private static final String TAG = "OnlySDK";
	/**
	 * Holds the puid from the most recent successful login; it is read at once to build the login
	 * result, and nothing in this class clears it.
	 */
	private String mUid;
	/**
	 * 单例模式类创建
	 *
	 */
	private static class SingletonHolder{
		/**
		 * The JVM initializes this holder, and so the single instance, only once, on the first
		 * getInstance() call.
		 */
		private static final OnlySDKBasic INSTANCE = new OnlySDKBasic();
	}
	
	public static OnlySDKBasic getInstance() {
        return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Set true only by the init dialog's success button and false by its failure button; login()
	 * opens no dialog while it is false.
	 */
	private boolean init = false;
	
	public void login() {
		if(init) {
			// Each login builds a fresh dialog, which is prefilled with the last stored puid.
			final PuidLoginDialog puidDialog = new PuidLoginDialog(OnlySDK.getInstance().getContext());
			puidDialog.callLogin(new PuidLoginDialog.PuidLoginResult() {
				
				@Override
				public void onPuidLoginSuccess(String puid) {
					mUid = puid;
					try {
						JSONObject loginResult = new JSONObject();
						loginResult.put("playerId", mUid);
						// The sign is the lower-cased result of EncryptUtils.md5 over the puid
						// followed by getDemoAppkey(); for puid "abcd" the hashed input is "abcd"
						// with the key appended.
						loginResult.put("sign", EncryptUtils.md5(mUid + OnlySDK.getInstance().getDemoAppkey()).toLowerCase());
						OnlySDK.getInstance().onLoginResult(loginResult.toString());
					}catch(Exception e) {
						// Any exception from building the JSON, hashing or onLoginResult ends up
						// here and reports code 5, the same code a rejected puid gets.
						OnlySDK.getInstance().onResult(5, "login failed");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPuidLoginError() {
					OnlySDK.getInstance().onResult(5, "login failed");
				}
				
				@Override
				public void onPuidLoginCancel() {
					OnlySDK.getInstance().onResult(6, "login cancel");
				}
			});
		}else {
			// Without a successful init, no result code is reported; the user only sees a toast.
			Toast.makeText(OnlySDK.getInstance().getContext(), "初始化未成功", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 支付
	 * @param payParams 支付参数
	 */
	public void pay(PayParams payParams) {
		// setCancelable(false) blocks the back key, so the dialog closes only through a button,
		// and each pay call reports one of codes 10 and 11.
		AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
		String showInfo = payParams.toString();
		builder.setTitle("BASE支付测试")
		       .setMessage(showInfo)
		       .setCancelable(false)
		       .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   OnlySDK.getInstance().onResult(10, "pay succ");
		           }
		       })
		       .setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		                OnlySDK.getInstance().onResult(11, "pay fail");
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 初始化
	 */
	public void init() {
		// Each call shows a new dialog that can set init either way, so a later failure disables
		// login even after an earlier success.
		AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
		builder.setMessage("BASE初始化测试")
			.setCancelable(false)
		    .setPositiveButton("成功", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	// The flag is set before onResult, so anything onResult triggers already sees
		        	// init as true.
		        	init = true;
		        	OnlySDK.getInstance().onResult(1, "init success");
        			setActivityCallBack();
		        }
		    })
	       .setNegativeButton("失败", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		            init = false;
		            OnlySDK.getInstance().onResult(2, "init fail");
		        }
		    });
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 登出
	 */
	public void logout() {
		// Success calls onLogout, reports 8 and registers a fresh activity callback. Failure reports 9.
		AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
		builder.setMessage("BASE登出测试")
			.setCancelable(false)
		    .setPositiveButton("成功", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	OnlySDK.getInstance().onLogout();
		        	OnlySDK.getInstance().onResult(8, "logout success");
		        	setActivityCallBack();
		        }
		    })
	       .setNegativeButton("失败", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		            dialog.cancel();
		            OnlySDK.getInstance().onResult(9, "logout fail");
		        }
		    });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * sdk主activity回调，各生命周期只打印日志
	 */
	public void setActivityCallBack() {
		// Each call builds a new callback whose methods only write an error-level log line under
		// TAG, then hands it to setActivityCallback; both successful init and successful logout
		// call this.
		IActivityCallback activityCallback = new IActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

				Log.e(TAG, "onActivityResult");
			}

			@Override
			public void onCreate() {
				Log.e(TAG, "onCreate");
			}

			@Override
			public void onStart() {
				Log.e(TAG, "onStart");
			}

			@Override
			public void onPause() {
				Log.e(TAG, "onPause");
			}

			@Override
			public void onResume() {
				Log.e(TAG, "onResume");
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				Log.e(TAG, "onNewIntent");
			}

			@Override
			public void onStop() {
				Log.e(TAG, "onStop");
			}

			@Override
			public void onDestroy() {
				Log.e(TAG, "onDestroy");
			}

			@Override
			public void onRestart() {
				Log.e(TAG, "onRestart");
			}

			@Override
			public void onBackPressed() {
				Log.e(TAG, "onBackPressed");
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				Log.e(TAG, "onConfigurationChanged");
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				Log.e(TAG, "onRequestPermissionResult");
			}
		};
		OnlySDK.getInstance().setActivityCallback(activityCallback);
	}
	/**
	 * 退出游戏接口
	 */
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
		builder.setTitle("退出游戏")
		       .setMessage("确定要退出么 :")
		       .setCancelable(false)
		       .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // With only a confirm button and setCancelable(false), this dialog closes
		        	   // only by confirming, which kills the app's own process at once.
		        	   android.os.Process.killProcess(android.os.Process.myPid());
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * 提交角色信息接口
	 * @param extraData 角色信息
	 */
	public void sendExtraData(UserExtraData extraData) {
		String showInfo = "";
		Map<String, String> dataMap = new HashMap<>();
		// Getters that are not strings are turned into text with +"", and a null value shows as
		// "null" in the message.
		dataMap.put("zoneName",			extraData.getServerName());//服务器名称
		dataMap.put("roleLevel",			extraData.getRoleLevel());//角色等级
		dataMap.put("roleName",			extraData.getRoleName());//角色名称
		dataMap.put("dataType",			extraData.getDataType()+"");//数据类型
		dataMap.put("roleID",				extraData.getRoleID());//角色ID
		dataMap.put("serverID",			extraData.getServerID()+"");//服务器ID
		dataMap.put("moneyNum",			extraData.getMoneyNum()+"");//角色金钱数量
		dataMap.put("roleCreateTime",		extraData.getRoleCreateTime()+"");//角色创建时间
		dataMap.put("roleLevelUpTime",	extraData.getRoleLevelUpTime()+"");//角色等级提升的时间
		dataMap.put("vip",				extraData.getVip());//角色VIP
		
		// HashMap has no fixed iteration order, so the lines may appear in any order, not the
		// order of the put calls above.
		for(Map.Entry<String, String> entry : dataMap.entrySet()) {
			showInfo += (entry.getKey()+" : "+ entry.getValue()+ "\n");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
		builder.setTitle("提交数据接口调用")
		       .setMessage("数据 :\n" + showInfo)
		       .setCancelable(false)
		       .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                // Confirming only closes the dialog; the data is not passed on anywhere
		                // else.
		                dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
}
