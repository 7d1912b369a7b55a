/*
 * Combines user profile entries with a list of charges. Its OfficeConsumeEntity has the same four
 * fields as the one in AllBillsBean, but the two are distinct nested types, so moving a charge
 * between them means copying field by field. Both lists are kept and returned by reference.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 账单页面的数据绑定显示
 */

public class BillBean extends BaseBean {


    private List<UserInfoEntity> userInfo;
    private List<OfficeConsumeEntity> officeConsume;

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

    /**
     * A user's name, phone number, company name and image reference; the phone number is a string,
     * so leading zeros or a plus sign survive exactly as given. Accessors use the field name
     * userNobilePhoneNo as spelled.
     */
    public static class UserInfoEntity {
        private String userName;
        private String userNobilePhoneNo;
        private String companyName;
        private String img;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserNobilePhoneNo(String userNobilePhoneNo) {
            this.userNobilePhoneNo = userNobilePhoneNo;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNobilePhoneNo() {
            return userNobilePhoneNo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * One charge: amount is a double, so a sum over many charges can pick up binary rounding
     * error, such as 0.1 + 0.2 giving 0.30000000000000004; the placement date is an unparsed
     * string.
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
