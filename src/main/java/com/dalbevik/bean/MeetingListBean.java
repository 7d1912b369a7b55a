/*
 * Lists rooms with a status and message, and both the bean and its room entries implement
 * Serializable, so the whole list can go through Java serialization. BaseBean is not Serializable,
 * so its tag field is not written; after reading, tag comes back null because BaseBean's no-arg
 * constructor runs instead.
 */
package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有会议展示
 */
public class MeetingListBean extends BaseBean implements Serializable {

    private String status;
    private String message;
    /**
     * For the bean to serialize, the list object passed to setMeetRoom must itself be
     * serializable, such as an ArrayList; otherwise writing fails with NotSerializableException.
     */
    private List<MeetRoomBean> meetRoom;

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

    public List<MeetRoomBean> getMeetRoom() {
        return meetRoom;
    }

    public void setMeetRoom(List<MeetRoomBean> meetRoom) {
        this.meetRoom = meetRoom;
    }

    /**
     * Same fields as AddMeetingBean.MeetRoomEntity but a separate type; int fields such as price,
     * maxPerson and towerId read 0 when not set.
     */
    public static class MeetRoomBean implements Serializable{

        private String meetRoomNum;
        private int price;
        private String img;
        private String towerName;
        private int maxPerson;
        private int towerId;
        private String meetRoomDesc;
        private int meetRoomId;

        public String getMeetRoomNum() {
            return meetRoomNum;
        }

        public void setMeetRoomNum(String meetRoomNum) {
            this.meetRoomNum = meetRoomNum;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTowerName() {
            return towerName;
        }

        public void setTowerName(String towerName) {
            this.towerName = towerName;
        }

        public int getMaxPerson() {
            return maxPerson;
        }

        public void setMaxPerson(int maxPerson) {
            this.maxPerson = maxPerson;
        }

        public int getTowerId() {
            return towerId;
        }

        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public String getMeetRoomDesc() {
            return meetRoomDesc;
        }

        public void setMeetRoomDesc(String meetRoomDesc) {
            this.meetRoomDesc = meetRoomDesc;
        }

        public int getMeetRoomId() {
            return meetRoomId;
        }

        public void setMeetRoomId(int meetRoomId) {
            this.meetRoomId = meetRoomId;
        }
    }
}
