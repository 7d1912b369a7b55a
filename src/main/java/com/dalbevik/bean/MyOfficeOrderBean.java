/*
 * Holds a list of order-detail entries, and each entry carries its own list of orders and its own
 * list of sub-orders. All state is in private fields that are filled through setters and read back
 * through getters. No method computes, checks or links any value, so the whole type is a passive
 * nested data holder. Lists stay null until their setter is called, and unset int fields read 0.
 */
package com.dalbevik.bean;

import java.util.List;

public class MyOfficeOrderBean extends BaseBean{

    /**
     * Null until setOrderDetail is called. The setter stores the caller's list reference itself,
     * so later changes the caller makes to that list show up here.
     */
    private List<OrderDetailEntity> orderDetail;

    public void setOrderDetail(List<OrderDetailEntity> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public List<OrderDetailEntity> getOrderDetail() {
        return orderDetail;
    }

    /**
     * Static nested class, so it can be created without an outer MyOfficeOrderBean. Its two lists
     * sit side by side, and nothing here ties a sub-order to a particular order.
     */
    public static class OrderDetailEntity {
        private List<SuberOrderEntity> suberOrder;
        private List<OrderEntity> order;

        public void setSuberOrder(List<SuberOrderEntity> suberOrder) {
            this.suberOrder = suberOrder;
        }

        public void setOrder(List<OrderEntity> order) {
            this.order = order;
        }

        public List<SuberOrderEntity> getSuberOrder() {
            return suberOrder;
        }

        public List<OrderEntity> getOrder() {
            return order;
        }

        /**
         * Every numeric field is an int, so any value that was never set reads 0. Status here is
         * an int, while OrderEntity.status is a String, so the two cannot be compared directly.
         */
        public static class SuberOrderEntity {
            private int subOrderId;
            private int amount;
            private int officeTypeId;
            private String officeType;
            /**
             * Stored exactly as set. Nothing in this class derives it from price, amount or
             * months.
             */
            private int stotal;
            private int price;
            private int months;
            private int status;
            private String img;

            public void setSubOrderId(int subOrderId) {
                this.subOrderId = subOrderId;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setOfficeTypeId(int officeTypeId) {
                this.officeTypeId = officeTypeId;
            }

            public void setOfficeType(String officeType) {
                this.officeType = officeType;
            }

            public void setStotal(int stotal) {
                this.stotal = stotal;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setMonths(int months) {
                this.months = months;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getSubOrderId() {
                return subOrderId;
            }

            public int getAmount() {
                return amount;
            }

            public int getOfficeTypeId() {
                return officeTypeId;
            }

            public String getOfficeType() {
                return officeType;
            }

            public int getStotal() {
                return stotal;
            }

            public int getPrice() {
                return price;
            }

            public int getMonths() {
                return months;
            }

            public int getStatus() {
                return status;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Dates and times are kept as plain Strings with no parsing or format check, so callers
         * must parse them themselves. Months is the only numeric field besides orderId.
         */
        public static class OrderEntity {
            private int orderId;
            private String name;
            /**
             * A String here, unlike the int status of SuberOrderEntity.
             */
            private String status;
            private String settledTime;
            private String expirationDate;
            private int months;
            private String contractStartDate;
            private String contractEndDate;

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSettledTime(String settledTime) {
                this.settledTime = settledTime;
            }

            public void setExpirationDate(String expirationDate) {
                this.expirationDate = expirationDate;
            }

            public void setMonths(int months) {
                this.months = months;
            }

            public void setContractStartDate(String contractStartDate) {
                this.contractStartDate = contractStartDate;
            }

            public void setContractEndDate(String contractEndDate) {
                this.contractEndDate = contractEndDate;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getOrderId() {
                return orderId;
            }

            public String getName() {
                return name;
            }

            public String getSettledTime() {
                return settledTime;
            }

            public String getExpirationDate() {
                return expirationDate;
            }

            public int getMonths() {
                return months;
            }

            public String getContractStartDate() {
                return contractStartDate;
            }

            public String getContractEndDate() {
                return contractEndDate;
            }


            public String getStatus() {
                return status;
            }
        }
    }
}
