/*
 * Holds a list of order-detail entries. Each entry keeps an order's identifiers, creation date,
 * status and money amounts. Values are only stored and returned, and the list stays null until
 * setOrderDetail is called.
 */
package com.dalbevik.bean;

import java.util.List;

public class OrderDetailsBean extends BaseBean {

    private List<OrderDetailEntity> orderDetail;

    public void setOrderDetail(List<OrderDetailEntity> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public List<OrderDetailEntity> getOrderDetail() {
        return orderDetail;
    }

    /**
     * OrderId is an int and orderNum is a String. They are set separately, and nothing keeps them
     * consistent.
     */
    public static class OrderDetailEntity {
        private int orderId;
        private String orderName;
        private String orderNum;
        /**
         * Kept as an unparsed String.
         */
        private String createDate;
        private String status;
        /**
         * Deposit, totalMoney and price are unrelated ints here, and none of them is computed from
         * the others.
         */
        private int deposit;
        private int totalMoney;
        private int price;

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getStatus() {
            return status;
        }

        public int getDeposit() {
            return deposit;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public int getPrice() {
            return price;
        }
    }
}
