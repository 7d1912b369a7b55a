/*
 * Reports a status and message alongside a list of room entries, each tied to a date, a time span
 * and its own status. The entry status is a separate field from the bean's, so the two can differ.
 * The bean and its entries only store and return values, with no checks.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 某一个时间段会议的显示
 */
public class MeetingBean extends BaseBean {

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
     * An entry names the room by int id and number string, the building by name, and the time by
     * meetDate, dateSpan and day, all kept as unparsed strings. Unlike the room type in
     * AddMeetingBean it has no price or capacity and is not Serializable.
     */
    public static class MeetRoomEntity {

        private int meetRoomId;
        private String meetRoomNum;
        private String meetDate;
        private String dateSpan;
        private String day;
        private String img;
        private String towerName;
        private String status;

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

        public void setDay(String day) {
            this.day = day;
        }

        public void setTowerName(String towerName) {
            this.towerName = towerName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMeetRoomId(int meetRoomId) {
            this.meetRoomId = meetRoomId;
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

        public String getDay() {
            return day;
        }

        public String getTowerName() {
            return towerName;
        }

        public String getStatus() {
            return status;
        }

        public int getMeetRoomId() {
            return meetRoomId;
        }
    }
}
