/*
 * Reply to a balance sync: a list of ChargingEntity rows, each holding only a status string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 余额同步的结果
 */
public class ChargingBean extends BaseBean {
    private List<ChargingEntity> charging;

    public List<ChargingEntity> getCharging() {
        return charging;
    }

    public static class ChargingEntity {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
