/*
 * Groups daily spending records by a year-month key: the bean holds a list of months, and each
 * month holds its own list of records. Every record repeats its yearmonth and also carries month,
 * day and week strings next to the unparsed placeddate, so a caller can show date parts without
 * parsing. Nothing checks that a record's yearmonth matches the group it sits in.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 日常消费显示的内容
 */
public class DialyConsumeBean extends BaseBean {

    private List<DailyConsumeEntity> dailyConsume;

    public void setDailyConsume(List<DailyConsumeEntity> dailyConsume) {
        this.dailyConsume = dailyConsume;
    }

    public List<DailyConsumeEntity> getDailyConsume() {
        return dailyConsume;
    }

    /**
     * One month of records; yearmonth is a plain string whose format the code never checks.
     */
    public static class DailyConsumeEntity {
        private String yearmonth;
        private List<DataListEntity> dataList;

        public void setYearmonth(String yearmonth) {
            this.yearmonth = yearmonth;
        }

        public void setDataList(List<DataListEntity> dataList) {
            this.dataList = dataList;
        }

        public String getYearmonth() {
            return yearmonth;
        }

        public List<DataListEntity> getDataList() {
            return dataList;
        }

        /**
         * A single spend record. Amounts arrive through setAmount as int and are held as float,
         * which stores every whole number exactly only up to 16,777,216; passing 16,777,217 reads
         * back as 16,777,216.0 from getAmount. The date strings are stored exactly as given.
         */
        public static class DataListEntity {
            private float amount;
            private String placeddate;
            private String towerName;
            private String consumeType;
            private String yearmonth;
            private String month;
            private String day;
            private String week;

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setPlaceddate(String placeddate) {
                this.placeddate = placeddate;
            }

            public void setTowerName(String towerName) {
                this.towerName = towerName;
            }

            public void setConsumeType(String consumeType) {
                this.consumeType = consumeType;
            }

            public void setYearmonth(String yearmonth) {
                this.yearmonth = yearmonth;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public float getAmount() {
                return amount;
            }

            public String getPlaceddate() {
                return placeddate;
            }

            public String getTowerName() {
                return towerName;
            }

            public String getConsumeType() {
                return consumeType;
            }

            public String getYearmonth() {
                return yearmonth;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getWeek() {
                return week;
            }
        }
    }
}
