/*
 * Asks for a puid in a dialog prefilled with the value saved in the private "puid" preferences and
 * checks it against a 4-16 letter-or-digit pattern. A valid entry is saved and passed to the
 * listener's success method, while an invalid one goes to its error method. The cancel button
 * reaches the cancel method through cancelIfEmpty. callLogin shows the dialog and sets the
 * listener that both buttons read.
 */
package com.zallazo.sdk.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

public class PuidLoginDialog {
	protected final static String Login_ACCOUNT_PUID = "";
	/*
	 * 账号校验所使用的正则表达式
	 */
	public static String REGEX_ACCOUNT_NAME="^[a-zA-Z0-9]{4,16}$";
	
	/**
	 * This is a whole-string match: "abc" and "ab-cd" fail and "abc123" passes; a null account
	 * throws.
	 */
	public static boolean checkAccountNew(String account){
		return account.matches(REGEX_ACCOUNT_NAME);
	}
	Dialog dialog;
	Context context = null;
	private void storePuid(String puid){  
        SharedPreferences sp = this.context.getSharedPreferences("puid", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();  
        editor.putString("puid", puid);  
        // commit writes synchronously, before the listener hears of the success.
        editor.commit();  
    }  

    private String getPuid(){  
        SharedPreferences sp =this.context.getSharedPreferences("puid", Context.MODE_PRIVATE);  
        // When nothing has been saved, the default argument is returned, so the first dialog opens
        // with an empty field.
        return sp.getString("puid", "");  
    }  
    
	public PuidLoginDialog(final Context context) {
		// context must be set before getPuid runs below, because getPuid reads this.context.
		this.context = context;
		this.dialog = null;
		final EditText edit = new EditText(context);
		
		//预先填充上次保存的Puid
		edit.setText(getPuid());
		
		this.dialog = new AlertDialog.Builder(context)
				.setTitle("请输入Puid")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(edit)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The input is trimmed first, so "  abcd " is checked and stored
								// as "abcd".
								puidStr = edit.getText().toString().trim();
								// When the input is invalid, the method returns after a toast.
								// Nothing is stored and the listener hears of the error, as the
								// dialog closes.
								if (!checkAccountNew(puidStr)){
									Toast.makeText(context, "只能输入4-16位字符或数字", Toast.LENGTH_LONG).show();
									if (mLoginResultListen != null) {
										mLoginResultListen.onPuidLoginError();
									}
									return ;
								}
								
								storePuid(puidStr);
								if (puidStr.length() > 0) {
									if (mLoginResultListen != null) {
										mLoginResultListen
												.onPuidLoginSuccess(puidStr);
									}
									cancelIfEmpty();
								} else {
									Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT)
											.show();
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mLoginResultListen != null) {
							// Clearing puidStr makes cancelIfEmpty take its branch and call
							// onPuidLoginCancel; with no listener set, this block is skipped.
							puidStr = "";
							cancelIfEmpty();
						}
					}
				}).create();
	}

	public static interface PuidLoginResult {
		void onPuidLoginSuccess(String puid);

		void onPuidLoginError();

		void onPuidLoginCancel();
	}

	String puidStr = "";

	public void cancelIfEmpty() {
		if (puidStr.length() <= 0) {
			dialog.dismiss();
			Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
			if (mLoginResultListen != null) {
				mLoginResultListen.onPuidLoginCancel();
			}
		}
	}

	PuidLoginResult mLoginResultListen;

	public void callLogin(PuidLoginResult listener) {
		dialog.show();
		// The listener is stored after show(); the buttons read it only when clicked.
		mLoginResultListen = listener;
	}
}
