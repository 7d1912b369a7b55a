/*
 * Holds two top-level lists, one of orders and one of sub-orders, each filled and read through
 * plain setters and getters. Nothing links a sub-order to an order, and no field is computed from
 * another. Standard Java serialization of an instance succeeds only if the List objects actually
 * stored are themselves serializable, because the List interface does not guarantee it.
 */
package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can be passed whole; both its lists hold Serializable entities.
 */
public class OfficeUsesDetailsBean extends BaseBean implements Serializable {
    /**
     * Null until setOrder is called. The reference is stored as given.
     */
    private List<OrderEntity> order;
    /**
     * Null until setSuberOrder is called. The reference is stored as given.
     */
    private List<SuberOrderEntity> suberOrder;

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
     * Serializable, like the sub-order class below, so the outer bean serializes with its orders.
     */
    public static class OrderEntity implements Serializable {
        /**
         * Written through setBuildName, whose parameter is named towerName.
         */
        private String buildName;
        /**
         * Stored independently of buildName, and nothing here checks that the two agree.
         */
        private int towerId;
        private int orderId;
        private String settledTime;
        private String expirationDate;
        /**
         * Months and contractMonths are two separate fields, and no code keeps them equal.
         */
        private int months;
        private int contractMonths;

        private String contractStartDate;
        private String contractEndDate;

        /**
         * Stored as set. It is not summed from the sub-order list.
         */
        private int totalMoney;

        public String getBuildName() {
            return buildName;
        }
        /**
         * The towerName argument is stored into buildName, so getBuildName returns exactly what
         * was passed here.
         */
        public void setBuildName(String towerName) {
            this.buildName = towerName;
        }
        public int getTowerId() {
            return towerId;
        }
        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public int getMonths() {
            return months;
        }
        public void setMonths(int months) {
            this.months = months;
        }
        public int getContractMonths() {
            return contractMonths;
        }
        public void setContractMonths(int contractMonths) {
            this.contractMonths = contractMonths;
        }
        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setSettledTime(String settledTime) {
            this.settledTime = settledTime;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setContractStartDate(String contractStartDate) {
            this.contractStartDate = contractStartDate;
        }

        public void setContractEndDate(String contractEndDate) {
            this.contractEndDate = contractEndDate;
        }

        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getSettledTime() {
            return settledTime;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getContractStartDate() {
            return contractStartDate;
        }

        public String getContractEndDate() {
            return contractEndDate;
        }


        public int getTotalMoney() {
            return totalMoney;
        }
    }

    /**
     * No serialVersionUID is declared in this class or in OrderEntity, so the runtime derives one
     * from the class structure. Adding, removing or retyping fields changes that value, and
     * previously serialized instances then fail to deserialize.
     */
    public static class SuberOrderEntity implements Serializable {
        private int subOrderId;
        private int amount;
        private int officeTypeId;
        private String officeType;
        /**
         * Deposit, both discount fields, stotal and price are independent ints. No arithmetic here
         * combines them, so each reads exactly what was set, or 0 if it was never set.
         */
        private int deposit;
        private int discountMonthPrice;
        private int discountReasonPrice;
        private int stotal;
        private int price;
        /**
         * An int, while OrderEntity has no status field at all.
         */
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

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setDiscountMonthPrice(int discountMonthPrice) {
            this.discountMonthPrice = discountMonthPrice;
        }

        public void setDiscountReasonPrice(int discountReasonPrice) {
            this.discountReasonPrice = discountReasonPrice;
        }

        public void setStotal(int stotal) {
            this.stotal = stotal;
        }

        public void setPrice(int price) {
            this.price = price;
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

        public int getDeposit() {
            return deposit;
        }

        public int getDiscountMonthPrice() {
            return discountMonthPrice;
        }

        public int getDiscountReasonPrice() {
            return discountReasonPrice;
        }

        public int getStotal() {
            return stotal;
        }

        public int getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }
    }
}
