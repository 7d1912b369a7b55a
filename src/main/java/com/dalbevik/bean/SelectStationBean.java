/*
 * Holds one station type's display and pricing values, all kept as Strings, so any numeric use
 * needs parsing by the caller. It implements Serializable directly and holds only Strings, so its
 * fields serialize as they are. The getters and setters just store and return, and toString prints
 * a subset of the fields.
 */
package com.dalbevik.bean;

import java.io.Serializable;

public class SelectStationBean implements Serializable{
    private String stationTypeId;
    private String stationType;
    private String stationCoverUrl;
    private String stationPrice;
    private String stationDeposit;
    private String stationNums;
    /**
     * StationPrice2 and stationCycle are separate from stationPrice, and nothing here relates
     * them.
     */
    private String stationPrice2;
    private String stationCycle;

    public String getStationPrice2() {
        return stationPrice2;
    }

    public void setStationPrice2(String stationPrice2) {
        this.stationPrice2 = stationPrice2;
    }

    public String getStationCycle() {
        return stationCycle;
    }

    public void setStationCycle(String stationCycle) {
        this.stationCycle = stationCycle;
    }

    public String getStationTypeId() {
        return stationTypeId;
    }

    public void setStationTypeId(String stationTypeId) {
        this.stationTypeId = stationTypeId;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getStationCoverUrl() {
        return stationCoverUrl;
    }

    public void setStationCoverUrl(String stationCoverUrl) {
        this.stationCoverUrl = stationCoverUrl;
    }

    public String getStationPrice() {
        return stationPrice;
    }

    public void setStationPrice(String stationPrice) {
        this.stationPrice = stationPrice;
    }

    public String getStationDeposit() {
        return stationDeposit;
    }

    public void setStationDeposit(String stationDeposit) {
        this.stationDeposit = stationDeposit;
    }

    public String getStationNums() {
        return stationNums;
    }

    public void setStationNums(String stationNums) {
        this.stationNums = stationNums;
    }

    @Override
    public String toString() {
        // Prints six fields and leaves out stationCoverUrl and stationPrice2. Each value is
        // wrapped in single quotes, and a null prints as 'null'. For example, with only
        // stationTypeId set to "2", the result starts SelectStationBean{stationTypeId='2',
        // stationPrice='null'.
        return "SelectStationBean{" +
                "stationTypeId='" + stationTypeId + '\'' +
                ", stationPrice='" + stationPrice + '\'' +
                ", stationDeposit='" + stationDeposit + '\'' +
                ", stationNums='" + stationNums + '\'' +
                ", stationType='" + stationType + '\'' +
                ", stationCycle='" + stationCycle + '\'' +
                '}';
    }
}
