/*
 * Holds the meal ordering window as a list of ReserveDinnerEntity rows, each with status, message
 * and the allowed hours as one string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 订餐时间
 */
public class DinnerTimeBean extends BaseBean {
    private List<ReserveDinnerEntity> info;

    public List<ReserveDinnerEntity> getInfo() {
        return info;
    }

    public static class ReserveDinnerEntity {
        private String status;
        private String message;
        /**
         * Two hour values in one string, so callers split on the comma; for example "11,13" gives
         * start 11 and end 13.
         */
        private String ordertime;//开始,结束 (小时)

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getOrdertime() {
            return ordertime;
        }
    }
}
