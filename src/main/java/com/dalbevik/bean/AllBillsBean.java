/*
 * Models a full bill listing as a list of groups, each pairing consumption records with user name
 * entries. The nesting runs from AllBillsBean to ConsumeMonyEntity to its two lists, and every
 * level stores and returns references as given. The nested UserInfoEntity and OfficeConsumeEntity
 * are separate types from the like-named classes in other beans, so values cannot be passed
 * between them without copying field by field.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 全部账单
 */

public class AllBillsBean extends BaseBean {

    private List<ConsumeMonyEntity> consumeMony;

    public void setConsumeMony(List<ConsumeMonyEntity> consumeMony) {
        this.consumeMony = consumeMony;
    }

    public List<ConsumeMonyEntity> getConsumeMony() {
        return consumeMony;
    }

    /**
     * One group of the listing; its two lists are independent, and nothing here ties an element of
     * one to an element of the other by index or id.
     */
    public static class ConsumeMonyEntity {
        private List<OfficeConsumeEntity> officeConsume;
        private List<UserInfoEntity> userInfo;

        public void setOfficeConsume(List<OfficeConsumeEntity> officeConsume) {
            this.officeConsume = officeConsume;
        }

        public void setUserInfo(List<UserInfoEntity> userInfo) {
            this.userInfo = userInfo;
        }

        public List<OfficeConsumeEntity> getOfficeConsume() {
            return officeConsume;
        }

        public List<UserInfoEntity> getUserInfo() {
            return userInfo;
        }

        public static class UserInfoEntity {
            private String userName;

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * A single charge: a double amount, a placement date kept as an unparsed string, a
         * building name and a consumption type string.
         */
        public static class OfficeConsumeEntity {
            private double amount;
            private String placeddate;
            private String towerName;
            private String consumeType;

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setPlaceddate(String placeddate) {
                this.placeddate = placeddate;
            }

            public void setTowerName(String towerName) {
                this.towerName = towerName;
            }

            public void setConsumeType(String consumeType) {
                this.consumeType = consumeType;
            }

            public double getAmount() {
                return amount;
            }

            public String getPlaceddate() {
                return placeddate;
            }

            public String getTowerName() {
                return towerName;
            }

            public String getConsumeType() {
                return consumeType;
            }
        }
    }
}
