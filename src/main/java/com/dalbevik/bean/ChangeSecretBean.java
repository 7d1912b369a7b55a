/*
 * Reply to a password change: a list of ChangePasswordEntity rows, each holding only a status
 * string, with no message.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 修改密码的结果
 */
public class ChangeSecretBean extends BaseBean {
    private List<ChangePasswordEntity> changePassword;

    public List<ChangePasswordEntity> getChangePassword() {
        return changePassword;
    }

    public static class ChangePasswordEntity {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
