/*
 * Wraps a list of entries, each holding deposit, balance, status and messages as strings.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 账户
 */
public class MyAccountBean extends BaseBean {

    private List<BalanceAndDepositEntity> balanceAndDeposit;

    public void setBalanceAndDeposit(List<BalanceAndDepositEntity> balanceAndDeposit) {
        this.balanceAndDeposit = balanceAndDeposit;
    }

    public List<BalanceAndDepositEntity> getBalanceAndDeposit() {
        return balanceAndDeposit;
    }

    /**
     * deposit and balance are strings rather than numbers, so a caller that needs arithmetic must
     * parse them, for example with Double.parseDouble, and handle NumberFormatException for
     * non-numeric text or NullPointerException when unset. The message field is named messages
     * here, with accessors getMessages and setMessages.
     */
    public static class BalanceAndDepositEntity {

        private String deposit;
        private String balance;
        private String status;
        private String messages;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessages() {
            return messages;
        }

        public void setMessages(String messages) {
            this.messages = messages;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getBalance() {
            return balance;
        }
    }
}
