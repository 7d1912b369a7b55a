/*
 * Holds the data for one tower detail view as two separate lists: descriptive entries for towers
 * and priced office types. Every field is filled and read only through plain setters and getters.
 * There are no checks, defaults or derived values, so a field that is never set stays null for
 * text and 0 for numbers. Both nested entity types carry a towerId, the one field they share. Both
 * implement Serializable, so their instances can be written with Java object serialization.
 */
package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

public class TowerDetailsBean extends BaseBean {
    /**
     * Null until setTowerInfo is called; getTowerInfo returns the very list object it was given,
     * so changes made through either reference show up in the other.
     */
    private List<TowerInfoEntity> towerInfo;
    /**
     * Follows the same null-until-set rule as towerInfo; the two lists are set independently, and
     * nothing here ties their lengths or order together.
     */
    private List<OfficeTypeEntity> officeType;

    public void setTowerInfo(List<TowerInfoEntity> towerInfo) {
        this.towerInfo = towerInfo;
    }

    public void setOfficeType(List<OfficeTypeEntity> officeType) {
        this.officeType = officeType;
    }

    public List<TowerInfoEntity> getTowerInfo() {
        return towerInfo;
    }

    public List<OfficeTypeEntity> getOfficeType() {
        return officeType;
    }

    /**
     * One tower entry; status and message are kept on each entry, next to the tower's own
     * descriptive fields.
     */
    public static class TowerInfoEntity implements Serializable {
        private String status;
        private String message;
        /**
         * towerId is the only numeric field in this entity; everything else, including the two
         * position values, is stored as text.
         */
        private int towerId;
        private String name;
        private String intrduce;
        private String img;
        private String areaName;
        /**
         * longitude and dimension are kept as strings, so a caller that needs numbers must parse
         * them and deal with null or malformed text itself.
         */
        private String longitude;
        private String dimension;
        private String addr;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIntrduce(String intrduce) {
            this.intrduce = intrduce;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setDimension(String dimension) {
            this.dimension = dimension;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getTowerId() {
            return towerId;
        }

        public String getName() {
            return name;
        }

        public String getIntrduce() {
            return intrduce;
        }

        public String getImg() {
            return img;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDimension() {
            return dimension;
        }

        public String getAddr() {
            return addr;
        }
    }

    /**
     * One office type at a tower, with its prices, deposit and count held as whole ints; a value
     * the data never set reads as 0, which cannot be told apart from a real zero.
     */
    public static class OfficeTypeEntity implements Serializable {
        /**
         * discountReasonPrice, discountMonthPrice and discountPrice are separate stored ints; none
         * of them is computed from price or from the others.
         */
        private int discountReasonPrice;
        private int towerId;
        private int discountMonthPrice;
        private String img;
        private int price;
        private String officeType;
        private int officeTypeId;
        private int deposit;
        /**
         * availableCount is only stored here; nothing in this class lowers it or checks it against
         * zero or negative values.
         */
        private int availableCount;
        private int discountPrice;

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getDiscountMonthPrice() {
            return discountMonthPrice;
        }

        public void setDiscountMonthPrice(int discountMonthPrice) {
            this.discountMonthPrice = discountMonthPrice;
        }

        public int getDiscountReasonPrice() {
            return discountReasonPrice;
        }

        public void setDiscountReasonPrice(int discountReasonPrice) {
            this.discountReasonPrice = discountReasonPrice;
        }

        public void setOfficeTypeId(int officeTypeId) {
            this.officeTypeId = officeTypeId;
        }

        public void setOfficeType(String officeType) {
            this.officeType = officeType;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }

        public int getOfficeTypeId() {
            return officeTypeId;
        }

        public String getOfficeType() {
            return officeType;
        }

        public String getImg() {
            return img;
        }

        public int getPrice() {
            return price;
        }

        public int getTowerId() {
            return towerId;
        }

        public int getDeposit() {
            return deposit;
        }

        public int getAvailableCount() {
            return availableCount;
        }
    }
}
