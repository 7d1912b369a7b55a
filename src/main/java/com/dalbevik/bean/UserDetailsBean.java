/*
 * Holds a user's profile as a list of UserInfoDetailEntity rows. Each row carries its own status
 * and message beside the personal and company profile strings. All values are read only through
 * getters.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 个人资料
 */
public class UserDetailsBean extends BaseBean {
    private List<UserInfoDetailEntity> userInfoDetail;

    public List<UserInfoDetailEntity> getUserInfoDetail() {
        return userInfoDetail;
    }

    public static class UserInfoDetailEntity {
        /**
         * status and message live inside each row, not at the top level, so callers read them from
         * a list element.
         */
        private String status;
        private String message;
        private String img;
        private String realName;
        private String gender;
        /**
         * bornDate, like the other fields, is a plain string that nothing here parses or checks.
         */
        private String bornDate;
        private String occupation;
        private String mobilePhoneNo;
        private String email;
        private String companyName;
        private String logo;
        private String companyPhoneNo;
        private String address;
        private String url;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getImg() {
            return img;
        }

        public String getRealName() {
            return realName;
        }

        public String getGender() {
            return gender;
        }

        public String getBornDate() {
            return bornDate;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getMobilePhoneNo() {
            return mobilePhoneNo;
        }

        public String getEmail() {
            return email;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompanyPhoneNo() {
            return companyPhoneNo;
        }

        public String getAddress() {
            return address;
        }

        public String getUrl() {
            return url;
        }
    }
}
