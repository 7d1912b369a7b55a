/*
 * Declares six private String fields and no getters, setters or other members.
 */
package com.dalbevik.bean;

public  class OrderStationBean{
    private String stationCoverUrl,stationDeposit,stationNums,stationPrice,stationType,stationTypeId;
}
