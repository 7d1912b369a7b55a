package com.dalbevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区和大楼列表(首页 arealist)，随Intent传递
 */
public class AreasEntity implements Serializable {
    /**
     * Every nested type is Serializable too, because the whole object travels in an Intent; a new
     * nested field type must be as well.
     */
    private List<AreaEntity> areas;
    private List<TowerEntity> towers;

    public List<AreaEntity> getAreas() {
        return areas;
    }

    public List<TowerEntity> getTowers() {
        return towers;
    }

    public static class AreaEntity implements Serializable {
        private int areaid;
        private String areaname;

        public int getAreaid() {
            return areaid;
        }

        public String getAreaname() {
            return areaname;
        }
    }

    public static class TowerEntity implements Serializable {
        private int towerId;
        private String name;
        /**
         * Links a tower to the AreaEntity with the same areaid.
         */
        private int areaid;

        public int getTowerId() {
            return towerId;
        }

        /**
         * Only towers have setters, so towers can be built or changed in the app while areas come
         * only from the server.
         */
        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAreaid() {
            return areaid;
        }
    }
}
