/*
 * Holds the result of placing a meeting order as a list of entries, each carrying an int order id
 * plus status and message strings; the list is stored and returned as given.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 预定的会议的显示
 */

public class CreateMeetingOrderBean extends BaseBean {

    private List<MeetOrderEntity> meetOrder;

    public void setMeetOrder(List<MeetOrderEntity> meetOrder) {
        this.meetOrder = meetOrder;
    }

    public List<MeetOrderEntity> getMeetOrder() {
        return meetOrder;
    }

    /**
     * meetOrderId reads 0 until set, so a zero id cannot be told apart from a missing one.
     */
    public static class MeetOrderEntity {

        private int meetOrderId;
        private String status;
        private String message;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMeetOrderId(int meetOrderId) {
            this.meetOrderId = meetOrderId;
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
    }
}
