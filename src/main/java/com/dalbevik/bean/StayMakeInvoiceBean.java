/*
 * Holds one status object plus a list of invoice entries, each filled through setters and read
 * through getters with no logic. Its nested classes have the same shape as those in StayPostBean,
 * but they are separate types, so an instance of one cannot be assigned to the other.
 */
package com.dalbevik.bean;

import java.util.List;

public class StayMakeInvoiceBean extends BaseBean {
    /**
     * A single object rather than a list. It reads null until it is set.
     */
    private InvoiceInfoStatusEntity invoiceInfoStatus;

    private List<InvoiceInfoEntity> invoiceInfo;

    public void setInvoiceInfoStatus(InvoiceInfoStatusEntity invoiceInfoStatus) {
        this.invoiceInfoStatus = invoiceInfoStatus;
    }

    public void setInvoiceInfo(List<InvoiceInfoEntity> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public InvoiceInfoStatusEntity getInvoiceInfoStatus() {
        return invoiceInfoStatus;
    }

    public List<InvoiceInfoEntity> getInvoiceInfo() {
        return invoiceInfo;
    }

    /**
     * Status is a String paired with a message. Nothing here interprets either value.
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

    /**
     * Uses the field name tilte as declared, so its accessors are setTilte and getTilte. Amount is
     * an int, so it reads 0 when never set.
     */
    public static class InvoiceInfoEntity {
        private String tilte;
        private String receive;
        private int amount;
        /**
         * Day and monthday are unparsed Strings, and nothing checks that they agree.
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
}
