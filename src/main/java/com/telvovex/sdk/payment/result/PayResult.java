/*
 * Parses a raw payment SDK result into a status code, a readable status text and the result
 * payload, then checks the payload's signature. The constructor strips braces, cuts out the
 * resultStatus, memo and result fields with substringBetween, looks the code up in statusMessages
 * and, for a non-empty payload, calls verifySign, which reads sign_type and sign through
 * parsePairs. Failures are caught and printed, so the object is still built, with signValid false.
 */
package com.telvovex.sdk.payment.result;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ResultBase;
import com.telvovex.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付结果
 * 
 *
 */
public final class PayResult extends ResultBase {

	/**
	 * Filled once by the static block and read only by the constructor; a code missing from it
	 * falls back to "其他错误".
	 */
	private static final Map<String, String> statusMessages = new HashMap<>();

	/**
	 * SDK 支付状态
	 */
	private String statusText = null;

	/**
	 * 支付宝支付结果：SDK结果（payload）
	 */
	private String resultData = null;



	/**
	 * 支付宝返回的 SDK 原始结果
	 */
	private String rawResult = null;

	/**
	 * 验签结果
	 * 
	 * <p>
	 * true: 成功<br>
	 * false: 失败<br>
	 */
	private boolean signValid = false;

	static {

		// 支付宝返回状态码表
		statusMessages.put("9000", "操作成功");
		statusMessages.put("4000", "系统异常");
		statusMessages.put("4001", "数据格式不正确");
		statusMessages.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		statusMessages.put("4004", "该用户已解除绑定");
		statusMessages.put("4005", "绑定失败或没有绑定");
		statusMessages.put("4006", "订单支付失败");
		statusMessages.put("4010", "重新绑定账户");
		statusMessages.put("6000", "支付服务正在进行升级操作");
		statusMessages.put("6001", "用户中途取消支付操作");
		statusMessages.put("7001", "网页支付失败");
	}

	/**
	 * 构造函数
	 * 
	 * @param rawResult
	 *            SDK原始结果数据
	 */
	public PayResult(String rawResult) {
		// Stored before parsing starts, so the raw text is kept even when the parsing below
		// throws.
		this.rawResult = rawResult;

		// Example: "resultStatus={9000};memo={};result={x}" becomes
		// "resultStatus=9000;memo=;result=x", giving code 9000, status text "操作成功(9000)" and
		// payload "x". If parseInt throws, statusText, message and resultData stay unset.
		try {

			// 去除{ }
			String str = this.rawResult.replace("{", "").replace("}", "");

			// 支付宝返回的支付结果状态码（resultStatus）
			String statusCode = substringBetween(str, "resultStatus=", ";memo");
			// 解析状态码
			resultCode = Integer.parseInt(statusCode);
			if (statusMessages.containsKey(statusCode)) {
				statusText = statusMessages.get(statusCode);
				message = statusMessages.get(statusCode);
			} else {
				statusText = "其他错误";
				message = "其他错误";
			}
			// Appended after the lookup, so an unknown 8000 gives "其他错误(8000)" while message keeps
			// the bare text.
			statusText += "(" + statusCode + ")";

			// 支付宝返回的支付结果详情（memo）
			String info = substringBetween(str, "memo=", ";result");

			// 支付宝返回的SDK结果详情（result）
			resultData = substringBetween(str, "result=", null);

			// 验签
			if (resultData != null && !resultData.equals("")) {
				signValid = verifySign(resultData);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sub String Method
	 */
	private static String substringBetween(String source, String start, String end) {
		// Example: source "a=1;b=2", start "a=" and end ";b" give indexes 2 and 3, so "1"; a null
		// end takes everything after start. If substring throws, the source comes back unchanged.
		String data = source;
		int fromPosition = data.indexOf(start) + start.length();

		try {
			if (end != null) {
				data = data.substring(fromPosition, data.indexOf(end));
			} else {
				data = data.substring(fromPosition);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return data;
	}

	/**
	 * JSON Object with All Entries
	 */
	private static JSONObject parsePairs(String data, String separator) {
		// Each value is everything after its key's first '=', so Base64 padding survives: the
		// entry sign="ab==" maps sign to "ab==" with its quotes. An entry with no '=' throws
		// inside substring and ends the loop, keeping only the pairs put before it.
		JSONObject json = new JSONObject();
		String[] keyValue;
		try {
			String[] entries = data.split(separator);
			for (int i = 0; i < entries.length; i++) {
				keyValue = entries[i].split("=");
				json.put(keyValue[0], entries[i].substring(keyValue[0].length() + 1));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return json;
	}

	/**
	 * 验证签名
	 *
	 * @param results 待验签的 SDK 结果
	 * @return true 验签成功<br>
	 * false 验签失败
	 */
	private boolean verifySign(String results) {
		// The signed content is the payload before "&sign_type=", and quotes are stripped from the
		// sign_type and sign values. Only an RSA type, in any letter case, is verified; another
		// type, a missing key or a missing "&sign_type=" leaves the result false.
		boolean isSignSuccess = false;
		try {
			// RSA签名验证
			JSONObject json = parsePairs(results, "&");

			// 取 sign_type 之前的数据作为待验签内容
			String signData = results.substring(0, results.indexOf("&sign_type="));
			String signType = json.getString("sign_type").replace("\"", "");
			String signBase64 = json.getString("sign").replace("\"", "");

			if (signType.equalsIgnoreCase("RSA")) {
				isSignSuccess = ResourceUtils.verifySignature(signData, signBase64,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Logger.info("Result", "Exception =" + e1);
		}
		Logger.info("Result", "checkSign =" + isSignSuccess);
		return isSignSuccess;
	}
	
	/**
	 * 是否验签成功
	 * 
	 * <p>
	 * true: 成功<br>
	 * false: 失败<br>
	 */
	public final boolean isSignValid() {
		return signValid;
	}

}
