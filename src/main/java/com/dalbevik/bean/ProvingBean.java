/*
 * Reply to the phone check during password recovery: a list of FindBackPasswordEntity rows, each
 * with status, message and the user's id.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 找回密码时验证手机的结果
 */
public class ProvingBean extends BaseBean {
    private List<FindBackPasswordEntity> findBackPassword;

    public List<FindBackPasswordEntity> getFindBackPassword() {
        return findBackPassword;
    }

    public static class FindBackPasswordEntity {
        private String status;
        private String message;
        /**
         * An int, so it reads as 0 if never set; SavePwdBean's row has no such field.
         */
        private int userId;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getUserId() {
            return userId;
        }
    }
}
