/*
 * Combines a single status-and-message record with a list of invoice rows. The status sits in its
 * own nested object rather than on the bean, so callers reach it through getInvoiceInfoStatus(),
 * which returns null until it is set. Both references are stored and returned as given.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 已经投递的发票的详细页面的显示
 */

public class AlreadyPostBean extends BaseBean {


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
     * One invoice row; the date is split across two strings, day and monthday, stored as given
     * with no parsing or cross-check, and amount is a whole int. The accessors follow the field
     * name tilte, so callers use setTilte and getTilte.
     */
    public static class InvoiceInfoEntity {
        private String tilte;
        private String receive;
        private int amount;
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
