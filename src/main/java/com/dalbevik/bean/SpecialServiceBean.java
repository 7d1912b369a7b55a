/*
 * Lists special services under info, so callers go getInfo().getService(). Each ServiceEntity then
 * gives name, company, image, contact and content strings.
 */
package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特色服务列表
 */
public class SpecialServiceBean extends BaseBean {
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private List<ServiceEntity> service;

        public List<ServiceEntity> getService() {
            return service;
        }
    }

    /**
     * Only this nested type is Serializable, so a single service can be put in an Intent, while
     * the outer bean and InfoEntity cannot.
     */
    public static class ServiceEntity implements Serializable {
        private String servicename;
        private String companyname;
        private String img;
        private String contact;
        private String content;

        public String getServicename() {
            return servicename;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getImg() {
            return img;
        }

        public String getContact() {
            return contact;
        }

        public String getContent() {
            return content;
        }
    }
}
