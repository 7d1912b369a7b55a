/*
 * Carries a status and message with a list of booked meeting entries. Each entry in the meetRoom
 * list holds an order id along with room number, building name, image, date, time span, duration,
 * price and total amount. Every value is stored and returned as given, and no field is derived
 * from another.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 我的会议订单中显示详情的数据绑定
 */
public class MyMeetingOrderBean extends BaseBean {

    private String status;
    private String message;
    private List<MeetRoomEntity> meetRoom;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMeetRoom(List<MeetRoomEntity> meetRoom) {
        this.meetRoom = meetRoom;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MeetRoomEntity> getMeetRoom() {
        return meetRoom;
    }

    /**
     * The entry's status is separate from the bean-level status, so one entry can report a state
     * the outer bean does not. price, hour and amountMoney are ints that read 0 until set, and
     * amountMoney is not derived from price and hour.
     */
    public static class MeetRoomEntity {

        /**
         * The only numeric identifier here is meetOrderId; there is no meetRoomId, so the room is
         * known only by its meetRoomNum string and towerName.
         */
        private int meetOrderId;
        private String meetRoomNum;
        private String dateSpan;
        private String img;
        private String meetDate;
        private String status;
        private int amountMoney;
        private String towerName;
        private int hour;
        private int price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setMeetOrderId(int meetOrderId) {
            this.meetOrderId = meetOrderId;
        }

        public void setMeetRoomNum(String meetRoomNum) {
            this.meetRoomNum = meetRoomNum;
        }

        public void setDateSpan(String dateSpan) {
            this.dateSpan = dateSpan;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMeetDate(String meetDate) {
            this.meetDate = meetDate;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setTowerName(String towerName) {
            this.towerName = towerName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAmountMoney(int amountMoney) {
            this.amountMoney = amountMoney;
        }

        public int getMeetOrderId() {
            return meetOrderId;
        }

        public String getMeetRoomNum() {
            return meetRoomNum;
        }

        public String getDateSpan() {
            return dateSpan;
        }

        public String getImg() {
            return img;
        }

        public String getMeetDate() {
            return meetDate;
        }

        public int getHour() {
            return hour;
        }

        public String getTowerName() {
            return towerName;
        }

        public String getStatus() {
            return status;
        }

        public int getAmountMoney() {
            return amountMoney;
        }
    }
}
