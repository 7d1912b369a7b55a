/*
 * Reply to a phone-number check: a list of CheckExistUserEntity rows, each with a status and a
 * message. Compare status as a string, not as a number.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 手机号是否已注册
 */
public class VerUserIsExit extends BaseBean {
    private List<CheckExistUserEntity> checkExistUser;

    public List<CheckExistUserEntity> getCheckExistUser() {
        return checkExistUser;
    }

    public static class CheckExistUserEntity {
        private String status;//1已注册
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
