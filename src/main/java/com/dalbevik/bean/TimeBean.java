/*
 * Holds a list of entries, each carrying an available-time String and an unavailable-time String.
 * Both are stored and returned without parsing. The list stays null until setDateTime is called.
 */
package com.dalbevik.bean;

import java.util.List;

public class TimeBean extends BaseBean {

    private List<DateTimeEntity> dateTime;

    public void setDateTime(List<DateTimeEntity> dateTime) {
        this.dateTime = dateTime;
    }

    public List<DateTimeEntity> getDateTime() {
        return dateTime;
    }

    /**
     * The two Strings are independent, so nothing here checks that they overlap or not.
     */
    public static class DateTimeEntity {
        private String availableTime;
        private String unAvailableTime;

        public void setAvailableTime(String availableTime) {
            this.availableTime = availableTime;
        }

        public void setUnAvailableTime(String unAvailableTime) {
            this.unAvailableTime = unAvailableTime;
        }

        public String getAvailableTime() {
            return availableTime;
        }

        public String getUnAvailableTime() {
            return unAvailableTime;
        }
    }
}
