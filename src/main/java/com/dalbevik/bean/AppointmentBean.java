/*
 * Holds the reply to a viewing booking as a list of AppointMentEntity rows, each a status string
 * and a message string, read only through getters.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 预约看房的结果
 */
public class AppointmentBean extends BaseBean {
    private List<AppointMentEntity> appointMent;

    public List<AppointMentEntity> getAppointMent() {
        return appointMent;
    }

    public static class AppointMentEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
