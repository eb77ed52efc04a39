package com.zallazo.sdk.verify;

/**
 * The sign-in server's answer to a channel login: the user it knows and the token of this login,
 * or a failure with its message.
 */
public class OToken {

    /**
     * False until set, so a new OToken reads as a failure.
     */
    private boolean suc;
    /**
     * Holds the failure's message; userID, username and token describe a successful login.
     */
    private String msg;
    private String userID;
    private String username;
    private String token;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
