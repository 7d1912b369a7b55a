/*
 * Carries the result of one verification-code request as a list of ResigerEntity items, each
 * holding a status, a message and a verifyCode as plain strings set and read through accessors.
 */
package com.dalbevik.bean;

import java.util.List;

public class VertifiBean extends BaseBean {
    private List<ResigerEntity> resiger;

    public void setResiger(List<ResigerEntity> resiger) {
        this.resiger = resiger;
    }

    public List<ResigerEntity> getResiger() {
        return resiger;
    }

    /**
     * Unlike the tower entities, this type does not implement Serializable; verifyCode stays null
     * until it is set.
     */
    public static class ResigerEntity {
        private String status;
        private String message;
        private String verifyCode;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
