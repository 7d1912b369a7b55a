/*
 * Lists towers as AllTowerBean rows, each pairing an int towerId with a towerName string, read
 * only through getters.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 所有大楼(选择会议室所在大楼)
 */
public class TowerListBean extends BaseBean {
    private List<AllTowerBean> allTower;

    public List<AllTowerBean> getAllTower() {
        return allTower;
    }

    public static class AllTowerBean {
        private int towerId;
        private String towerName;

        public int getTowerId() {
            return towerId;
        }

        public String getTowerName() {
            return towerName;
        }
    }
}
