/*
 * Holds the reply to a balance payment as a list of InfoEntity rows, each with a status string and
 * a message string, read only through getters.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 余额支付的结果
 */
public class BalancePayBean extends BaseBean {
    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
