/*
 * Reply to setting a new password: a list of rows with status and message. Its nested type has the
 * same name as ProvingBean's but no userId, and the two types are not interchangeable.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 设置新密码的结果
 */
public class SavePwdBean extends BaseBean {
    private List<FindBackPasswordEntity> findBackPassword;

    public List<FindBackPasswordEntity> getFindBackPassword() {
        return findBackPassword;
    }

    public static class FindBackPasswordEntity {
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
