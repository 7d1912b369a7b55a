/*
 * Reply to registration: a list of ResigerEntity rows, each holding a status string and a message
 * string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 注册的结果
 */
public class RegisterBean extends BaseBean {
    /**
     * The list name is spelt resiger, the same as its getter.
     */
    private List<ResigerEntity> resiger;

    public List<ResigerEntity> getResiger() {
        return resiger;
    }

    public static class ResigerEntity {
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
