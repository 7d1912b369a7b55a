/*
 * Holds a list of add-order results. Each one is a status and message paired with an orderId,
 * filled through setters and read through getters.
 */
package com.dalbevik.bean;

import java.util.List;

public class OrderNowBean extends BaseBean {

    private List<AddOrderEntity> addOrder;

    public void setAddOrder(List<AddOrderEntity> addOrder) {
        this.addOrder = addOrder;
    }

    public List<AddOrderEntity> getAddOrder() {
        return addOrder;
    }

    /**
     * An orderId that was never set reads 0. Status and message read null until they are set.
     */
    public static class AddOrderEntity {
        private String status;
        private String message;
        private int orderId;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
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
    }
}
