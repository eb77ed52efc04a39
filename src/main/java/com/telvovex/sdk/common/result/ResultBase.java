/*
 * Holds one task's result code and message; status and code are two names for the single
 * resultCode field.
 */
package com.telvovex.sdk.common.result;

/**
 * Status and message of one task's result.
 */
public class ResultBase {

    protected String tag;
    /**
     * Both pairs of accessors use this field, so setStatus(3) then getCode() gives 3.
     */
    protected int resultCode;
    protected String message;
    private String taskId;

    public int getStatus() {
        return resultCode;
    }

    public void setStatus(int status) {
        this.resultCode = status;
    }

    public int getCode() {
        return resultCode;
    }

    public void setCode(int code) {
        this.resultCode = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
