/*
 * Reply to placing a meal order: a list of DinnerFinishEntity rows, each with a status string and
 * a message string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 订餐的结果
 */
public class DinnerFinishBean extends BaseBean {
    private List<DinnerFinishEntity> info;

    public List<DinnerFinishEntity> getInfo() {
        return info;
    }

    public static class DinnerFinishEntity {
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
