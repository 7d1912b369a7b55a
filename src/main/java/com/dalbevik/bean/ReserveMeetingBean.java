/*
 * Holds one meeting-room reservation's values in plain fields with getters and setters, and it
 * does not extend BaseBean. Its toString joins every field as key=value pairs separated by &.
 */
package com.dalbevik.bean;

public class ReserveMeetingBean {
    private int meetRoomId;
    private int userId;
    private String dateSpan;//日期
    private int amountMoney;
    private String meetDate;
    /**
     * An int, so a value that was never set reads 0.
     */
    private int hour;
    private String availableTime;//可预定时间
    private String unAvailableTime;//已预定时间

    public int getMeetRoomId() {
        return meetRoomId;
    }

    public void setMeetRoomId(int meetRoomId) {
        this.meetRoomId = meetRoomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDateSpan() {
        return dateSpan;
    }

    public void setDateSpan(String dateSpan) {
        this.dateSpan = dateSpan;
    }

    public int getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(int amountMoney) {
        this.amountMoney = amountMoney;
    }

    public String getMeetDate() {
        return meetDate;
    }

    public void setMeetDate(String meetDate) {
        this.meetDate = meetDate;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public String getUnAvailableTime() {
        return unAvailableTime;
    }

    public void setUnAvailableTime(String unAvailableTime) {
        this.unAvailableTime = unAvailableTime;
    }

    @Override
    public String toString() {
        // Values are concatenated with no encoding. A null String prints as null, and a value
        // containing & or = will blur the pair boundaries. For example, meetRoomId 3 and userId 7
        // with every other field unset give
        // "meetRoomId=3&userId=7&dateSpan=null&amountMoney=0&meetDate=null&hour=0&availableTime=null&unAvailableTime=null".
        return "meetRoomId="+meetRoomId+"&userId="+userId+"&dateSpan="+dateSpan+"&amountMoney="+amountMoney+"&meetDate="+meetDate+"&hour="+hour+"&availableTime="+availableTime+"&unAvailableTime="+unAvailableTime;
    }
}
