package com.telvovex.sdk.export.listener;

/**
 * The result of a call a plugin makes: a status (0 is success), its message, its kind, the
 * object it yields and the exception that ended it, if any.
 */
public class NoxEvent<T> {

    private int status;
    private String message;
    private String type;
    private T object;
    private Exception exception;

    /**
     * Status stays 0, which means success, until it is set.
     */
    public NoxEvent() {
    }

    public NoxEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        // The exception is left out of the text, so logging an event does not show what ended it.
        return "NoxEvent{status=" + status + ", message=" + message + ", type=" + type + ", object=" + object + "}";
    }
}
