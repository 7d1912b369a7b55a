/*
 * Holds a recharge history as a list of lists of RechargeRecordsInfo rows, with every record field
 * a string. It does not extend BaseBean, so it cannot be passed to MyStringReqeust's constructors,
 * which take a BaseBean.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 充值记录，按月分组
 */
public class RechargeRecordsBean {
    /**
     * The outer index picks a group and the inner index a record, so getCharging().get(g).get(r)
     * reads one entry.
     */
    private List<List<RechargeRecordsInfo>> charging;

    public List<List<RechargeRecordsInfo>> getCharging() {
        return charging;
    }

    public static class RechargeRecordsInfo {
        private String month;
        private String day;
        private String week;
        private String chargingType;
        private String chargingAmount;

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getChargingType() {
            return chargingType;
        }

        public String getChargingAmount() {
            return chargingAmount;
        }
    }
}
