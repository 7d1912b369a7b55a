package com.dalbevik.bean;

/**
 * Answer of appuserInterface/login.html: status "0" is success, any other status comes with a
 * message to show. On success it carries the values LoginActivity stores in the preferences.
 */
public class LoginBean extends BaseBean {
    /**
     * Compare with the string "0", not a number.
     */
    private String status;
    private String message;
    /**
     * userId and isBoss are strings here too, so any numeric use needs parsing first.
     */
    private String userId;
    private String isBoss;
    private String addr;
    private String userInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsBoss() {
        return isBoss;
    }

    public void setIsBoss(String isBoss) {
        this.isBoss = isBoss;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
