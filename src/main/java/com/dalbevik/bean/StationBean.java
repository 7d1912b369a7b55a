/*
 * Collects a workstation order through setters only, with no getters. toString turns it into one
 * form-style string of key=value pairs joined by &, in a fixed field order.
 */
package com.dalbevik.bean;

/**
 * 工位订单；toString 生成请求参数
 */
public class StationBean {
    private int deposit;//保证金
    private String startDate;
    private String expirationDate;
    private int weeks;//周期
    private int towerId;
    private int userId;
    /**
     * amount and totalMoney are ints, so they hold whole sums only and read as 0 if never set.
     */
    private int amount;//共计
    private int totalMoney;//合计支付金额
    private String price;//逗号分隔，每种工位一个
    private String typeId;
    private String stotal;

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public void setTowerId(int towerId) {
        this.towerId = towerId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setStotal(String stotal) {
        this.stotal = stotal;
    }

    @Override
    public String toString() {
        // Values are joined exactly as stored. With deposit 500 and weeks 4 the text begins
        // deposit=500&startDate= and contains &weeks=4. A string field that was never set prints
        // as null, and an int field that was never set prints as 0.
        return "deposit=" + deposit + "&startDate=" + startDate + "&expirationDate=" + expirationDate + "&weeks=" + weeks + "&towerId=" + towerId + "&userId=" + userId + "&amount=" + amount + "&totalMoney=" + totalMoney + "&price=" + price + "&typeId=" + typeId + "&stotal=" + stotal;
    }
}
