/*
 * Holds a list of meeting order detail entries, each combining order identity, room number, date,
 * time span, duration and money fields with its own status and message. The list is stored and
 * returned as given, and each entry only keeps what its setters receive, computing nothing itself.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 会议订单的详情
 */
public class MeetingOrderDetails extends BaseBean {

    private List<MeetOrderEntity> meetOrder;

    public void setMeetOrder(List<MeetOrderEntity> meetOrder) {
        this.meetOrder = meetOrder;
    }

    public List<MeetOrderEntity> getMeetOrder() {
        return meetOrder;
    }

    /**
     * price and amountMoney are ints with no fraction part, and the code never computes
     * amountMoney from price and hour, so any agreement between them depends on the values passed
     * to the setters.
     */
    public static class MeetOrderEntity {

        /**
         * meetOrderId is an int while meetOrderNum is a separate string, so an order carries two
         * identifiers that the code never links.
         */
        private int meetOrderId;
        private String status;
        private String message;
        private String meetDate;
        private int price;
        private int amountMoney;
        /**
         * Kept as an unparsed string; its accessors are setDataSpan and getDataSpan.
         */
        private String dataSpan;
        private String meetOrderNum;
        private int hour;
        private String meetRoomNum;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMeetOrderId(int meetOrderId) {
            this.meetOrderId = meetOrderId;
        }

        public void setMeetDate(String meetDate) {
            this.meetDate = meetDate;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setDataSpan(String dataSpan) {
            this.dataSpan = dataSpan;
        }

        public void setAmountMoney(int amountMoney) {
            this.amountMoney = amountMoney;
        }

        public void setMeetOrderNum(String meetOrderNum) {
            this.meetOrderNum = meetOrderNum;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMeetRoomNum(String meetRoomNum) {
            this.meetRoomNum = meetRoomNum;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getMeetOrderId() {
            return meetOrderId;
        }

        public String getMeetDate() {
            return meetDate;
        }

        public int getPrice() {
            return price;
        }

        public String getDataSpan() {
            return dataSpan;
        }

        public int getAmountMoney() {
            return amountMoney;
        }

        public String getMeetOrderNum() {
            return meetOrderNum;
        }

        public int getHour() {
            return hour;
        }

        public String getMeetRoomNum() {
            return meetRoomNum;
        }
    }
}
