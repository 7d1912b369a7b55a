/*
 * Holds a list of order entries, and each entry pairs a status and message with order data such as
 * the building name, image and date strings. Values go in through setters and come out through
 * getters, with no logic in between. The list stays null until setOrder is called.
 */
package com.dalbevik.bean;

import java.util.List;

public class OfficeBean extends BaseBean {

    /**
     * The setter stores the given list reference itself and makes no copy.
     */
    private List<OrderEntity> order;

    public void setOrder(List<OrderEntity> order) {
        this.order = order;
    }

    public List<OrderEntity> getOrder() {
        return order;
    }

    /**
     * Each entry carries its own status and message next to its order fields, so a result can
     * differ from one entry to the next.
     */
    public static class OrderEntity {
        private String status;
        private String message;

        private int orderId;
        private String buildName;
        private String img;
        /**
         * Date values are kept as unparsed Strings, and nothing here checks their format or their
         * order.
         */
        private String settledTime;
        private String expirationDate;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSettledTime(String settledTime) {
            this.settledTime = settledTime;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getImg() {
            return img;
        }

        public String getSettledTime() {
            return settledTime;
        }

        public String getExpirationDate() {
            return expirationDate;
        }
    }
}
