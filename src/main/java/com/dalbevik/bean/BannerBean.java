/*
 * Holds two lists, banner entries and tower pictures. Each ContentEntity pairs an int towerId with
 * tower name, area name and image path strings.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 旧版首页：轮播图和楼宇图片（appTower/list4TowerPic）
 */
public class BannerBean extends BaseBean {
    private List<BannerEntity> banner;
    private List<ContentEntity> content;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Adds nothing to MyHomeBean.BannerEntity, so a banner here has only the inherited img field
     * and getter.
     */
    public static class BannerEntity extends MyHomeBean.BannerEntity {
    }

    public static class ContentEntity {
        private int towerId;
        private String towerName;
        private String areaName;
        private String img;

        public int getTowerId() {
            return towerId;
        }

        public String getTowerName() {
            return towerName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getImg() {
            return img;
        }
    }
}
