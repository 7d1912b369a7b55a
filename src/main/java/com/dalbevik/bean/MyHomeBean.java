/*
 * Home screen reply: a version code plus an info object. info holds lists of banners, enterprises,
 * promotions and towers, and an area list, any of which can be null. Everything but the code is
 * reached through getInfo() first, so a null info leaves all of them unreachable.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 首页数据；活动列表、入驻企业列表、大楼列表也用它解析
 */
public class MyHomeBean extends BaseBean {
    /**
     * An int, so it reads as 0 if it was never set.
     */
    private int code;//最新版本号
    private InfoEntity info;

    public int getCode() {
        return code;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private List<BannerEntity> banners;
        private List<EnterpriseEntity> enterprises;
        private List<PromotionEntity> promotions;
        private List<TowerEntity> towers;
        /**
         * Unlike the lists beside it, this is a single AreasEntity, which is Serializable and so
         * can be put in an Intent.
         */
        private AreasEntity arealist;

        public List<BannerEntity> getBanners() {
            return banners;
        }

        public List<EnterpriseEntity> getEnterprises() {
            return enterprises;
        }

        public List<PromotionEntity> getPromotions() {
            return promotions;
        }

        public List<TowerEntity> getTowers() {
            return towers;
        }

        public AreasEntity getArealist() {
            return arealist;
        }
    }

    /**
     * BannerBean.BannerEntity extends this class, so both replies share the single img field.
     */
    public static class BannerEntity {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class EnterpriseEntity {
        private int enterpriseId;
        private String companyname;
        private String logo;

        public int getEnterpriseId() {
            return enterpriseId;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static class PromotionEntity {
        private int promotionId;
        private String img;
        /**
         * A string code: compare it with equals against "1", "2" or "3".
         */
        private String status;//1未开始 2进行中 3已结束

        public int getPromotionId() {
            return promotionId;
        }

        public String getImg() {
            return img;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A different type from AreasEntity.TowerEntity: it has img, addr and areaName instead of an
     * area id, and is not Serializable.
     */
    public static class TowerEntity {
        private int towerId;
        private String name;
        private String img;
        private String addr;
        private String areaName;

        public int getTowerId() {
            return towerId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAddr() {
            return addr;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
