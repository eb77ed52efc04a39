/*
 * Carries a task's status plus a parsed list of entities and paging totals. parseList fills the
 * list from JSON, and checkSign compares a server sign with the MD5 of the list's string form.
 * Either can change the status: 1 for unparsable JSON, 5 for a sign mismatch.
 */
package com.telvovex.sdk.common.result;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.utils.FileUtils;
import com.telvovex.sdk.utils.Logger;

import java.util.List;
import java.util.TimeZone;

public final class NoxResult<T> extends
		ResultBase {

	private List<T> list;

	private Integer totalRecords;

	private Integer totalPage;

	public NoxResult() {
		this(0);
	}

	public NoxResult(int status) {
		setStatus(status);
	}

	public final void setTotalRecords(Integer totalRecords) {
		this.totalRecords = totalRecords;
	}

	public final void parseList(String result, Class<T> clazz) {
		try {
			list = (List) ResourceUtils.fromJson(result, clazz);
		} catch (Exception e) {
			list = null;
			setStatus(1);
		}
	}

	public final void setList(List<T> list) {
		this.list = list;
	}

	public final void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public final List<T> getList() {
		return list;
	}

	/**
	 * The default time zone is switched process-wide for the duration and restored in finally,
	 * even when hashing or logging throws.
	 */
	public final void checkSign(String sign) {
		TimeZone tz = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			if (tag == null) {
				tag = "checkSign";
			}
			// A null list is only logged, so a failed parse is not also reported as a sign
			// mismatch.
			if (list == null) {
				Logger.debug(tag, "body is null!");
			} else {
				String mySign = FileUtils.getStringMd5(list.toString());
				Logger.debug(tag, list.toString());
				Logger.info(tag, "server sign:" + sign);
				Logger.info(tag, "mysign:" + mySign);
				if (sign != null && sign.equals(mySign)) {
					Logger.info(tag, "match!");
				} else {
					Logger.info(tag, "not match!");
					setStatus(5);
					setMessage(ErrorMessages.getMessage(5));
				}
			}
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	public final Integer getTotalRecords() {
		return totalRecords;
	}

}
