package com.telvovex.sdk.common.result;

import java.util.List;

/**
 * The result of an SDK operation: a code (0 is success), its message and its data.
 */
public class ApiResult<T> {

    private int code;
    private String message;
    private T data;
    private List<T> dataList;
    private String description;
    /**
     * An Integer, so a missing total stays null rather than 0.
     */
    private Integer total;
    private String type;

    /**
     * The code defaults to 0, which reads as success.
     */
    public ApiResult() {
    }

    public ApiResult(int code) {
        this.code = code;
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The code, as the UI flows call it.
     */
    public int getStatus() {
        return code;
    }

    /**
     * Writes the same field as setCode.
     */
    public void setStatus(int status) {
        this.code = status;
    }

    /**
     * The kind of event a plugin result stands for, carried to and from NoxEvent.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The text the server gives for the anti-indulgence codes 10156 to 10159.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the same field as getDescription.
     */
    public String getDetail() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Sets what getDataList returns.
     */
    public void setList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * The number of records the server has in all, for a paged list.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
