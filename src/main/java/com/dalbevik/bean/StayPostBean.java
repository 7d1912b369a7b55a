/*
 * Holds a list of invoice entries and one status object, filled through setters and read through
 * getters with no logic. Its nested types have the same shape as those in StayMakeInvoiceBean, but
 * they are distinct classes and cannot be used in each other's place.
 */
package com.dalbevik.bean;

import java.util.List;

public class StayPostBean extends BaseBean {

    /**
     * Null until setInvoiceInfo is called. The given list reference is stored without a copy.
     */
    private List<InvoiceInfoEntity> invoiceInfo;

    /**
     * A single object, not a list. It reads null until it is set.
     */
    private InvoiceInfoStatusEntity invoiceInfoStatus;

    public void setInvoiceInfo(List<InvoiceInfoEntity> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setInvoiceInfoStatus(InvoiceInfoStatusEntity invoiceInfoStatus) {
        this.invoiceInfoStatus = invoiceInfoStatus;
    }

    public InvoiceInfoStatusEntity getInvoiceInfoStatus() {
        return invoiceInfoStatus;
    }

    public List<InvoiceInfoEntity> getInvoiceInfo() {
        return invoiceInfo;
    }

    /**
     * The field name tilte drives the accessor names setTilte and getTilte. Amount is an int, so
     * it reads 0 when unset.
     */
    public static class InvoiceInfoEntity {
        private String tilte;
        private String receive;
        private int amount;
        /**
         * Day and monthday are both kept as unparsed Strings.
         */
        private String day;
        private String monthday;

        public void setTilte(String tilte) {
            this.tilte = tilte;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setMonthday(String monthday) {
            this.monthday = monthday;
        }

        public String getTilte() {
            return tilte;
        }

        public String getReceive() {
            return receive;
        }

        public int getAmount() {
            return amount;
        }

        public String getDay() {
            return day;
        }

        public String getMonthday() {
            return monthday;
        }
    }

    /**
     * Status and message are stored as given and never checked.
     */
    public static class InvoiceInfoStatusEntity {
        private String status;
        private String message;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
