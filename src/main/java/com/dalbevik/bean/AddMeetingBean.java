/*
 * Carries a status, a message and a list of room entries for booking a meeting. The outer bean is
 * a plain holder, but each room entry implements Serializable, so a single room can go through
 * Java serialization on its own even though the wrapper cannot. Every getter returns the stored
 * value or reference unchanged.
 */
package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 增加会议及地点的选择
 */
public class AddMeetingBean extends BaseBean {

    private String status;
    private String message;
    /**
     * Null until setMeetRoom runs; the getter hands back this same list, so a caller that changes
     * it changes the bean's contents too.
     */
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
     * One room: an int id, number and description strings, capacity, price, building id and name,
     * and an image reference. The int fields default to 0, so an unset price or capacity reads as
     * 0, the same as a real zero.
     */
    public static class MeetRoomEntity implements Serializable {

        private int meetRoomId;
        private String meetRoomNum;
        private String meetRoomDesc;
        private int maxPerson;
        private int price;
        private int towerId;
        private String img;
        private String towerName;

        public int getMeetRoomId() {
            return meetRoomId;
        }

        public void setMeetRoomId(int meetRoomId) {
            this.meetRoomId = meetRoomId;
        }

        public String getMeetRoomDesc() {
            return meetRoomDesc;
        }

        public void setMeetRoomDesc(String meetRoomDesc) {
            this.meetRoomDesc = meetRoomDesc;
        }

        public void setMeetRoomNum(String meetRoomNum) {
            this.meetRoomNum = meetRoomNum;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTowerName(String towerName) {
            this.towerName = towerName;
        }

        public void setMaxPerson(int maxPerson) {
            this.maxPerson = maxPerson;
        }

        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public String getMeetRoomNum() {
            return meetRoomNum;
        }

        public int getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }

        public String getTowerName() {
            return towerName;
        }

        public int getMaxPerson() {
            return maxPerson;
        }

        public int getTowerId() {
            return towerId;
        }
    }
}
