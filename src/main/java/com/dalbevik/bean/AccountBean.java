/*
 * Holds an account summary as two lists, one of user profile entries and one of consumption
 * counters. Each list is stored and returned as the same reference, with no copying or null
 * checks, so a list that was never set reads back as null and changes made through a returned list
 * show up in the bean.
 */
package com.dalbevik.bean;

import java.util.List;

public class AccountBean extends BaseBean {


    private List<UserInfoEntity> userInfo;
    private List<ConsumeEntity> consume;

    public void setUserInfo(List<UserInfoEntity> userInfo) {
        this.userInfo = userInfo;
    }

    public void setConsume(List<ConsumeEntity> consume) {
        this.consume = consume;
    }

    public List<UserInfoEntity> getUserInfo() {
        return userInfo;
    }

    public List<ConsumeEntity> getConsume() {
        return consume;
    }

    /**
     * One user's id, display name and image reference, all kept as plain strings with no format
     * checks.
     */
    public static class UserInfoEntity {
        private String userId;
        private String userName;
        private String img;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * Two whole-number counters; both read 0 until set, because int fields default to zero, so an
     * unset counter cannot be told apart from a real zero.
     */
    public static class ConsumeEntity {
        private int countMeet;
        private int otherAmount;

        public void setCountMeet(int countMeet) {
            this.countMeet = countMeet;
        }

        public void setOtherAmount(int otherAmount) {
            this.otherAmount = otherAmount;
        }

        public int getCountMeet() {
            return countMeet;
        }

        public int getOtherAmount() {
            return otherAmount;
        }
    }
}
