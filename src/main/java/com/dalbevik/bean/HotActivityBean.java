/*
 * Nests one promotion under info, so callers go getInfo().getPromotion(), and either step can
 * return null. PromotionEntity holds an activity's text fields, image paths, join flag and status.
 * All of these are strings except the image list.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 活动详情
 */
public class HotActivityBean extends BaseBean {
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private PromotionEntity promotion;

        public PromotionEntity getPromotion() {
            return promotion;
        }
    }

    public static class PromotionEntity {
        private String img;
        private String activityname;
        /**
         * starttime and overtime stay raw strings; nothing here parses them.
         */
        private String starttime;
        private String overtime;
        private String addr;
        private String activitycontext;
        private String contacts;//图片路径
        /**
         * A list, unlike the single img string, so it can hold several paths or be null.
         */
        private List<String> imagesArray;
        private String url;//二维码图片路径
        /**
         * isJoin and status are codes stored as strings, so compare them with equals against "0",
         * "1" and so on, not as numbers.
         */
        private String isJoin;//0未参与 1参与
        private String status;//1未开始 2进行中 3已结束

        public String getImg() {
            return img;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getOvertime() {
            return overtime;
        }

        public String getAddr() {
            return addr;
        }

        public String getActivitycontext() {
            return activitycontext;
        }

        public String getContacts() {
            return contacts;
        }

        public List<String> getImagesArray() {
            return imagesArray;
        }

        public String getUrl() {
            return url;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public String getStatus() {
            return status;
        }
    }
}
