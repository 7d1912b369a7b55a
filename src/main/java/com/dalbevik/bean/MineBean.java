/*
 * Holds a list of entries pairing a double balance with an int consume figure; the list is stored
 * and returned as given.
 */
package com.dalbevik.bean;

import java.util.List;

public class MineBean extends BaseBean {

    private List<ConsumeMonyEntity> consumeMony;

    public void setConsumeMony(List<ConsumeMonyEntity> consumeMony) {
        this.consumeMony = consumeMony;
    }

    public List<ConsumeMonyEntity> getConsumeMony() {
        return consumeMony;
    }

    /**
     * balance can carry a fraction while consume cannot, so arithmetic that mixes them promotes
     * consume to double.
     */
    public static class ConsumeMonyEntity {

        private double balance;
        private int consume;

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setConsume(int consume) {
            this.consume = consume;
        }

        public double getBalance() {
            return balance;
        }

        public int getConsume() {
            return consume;
        }
    }
}
