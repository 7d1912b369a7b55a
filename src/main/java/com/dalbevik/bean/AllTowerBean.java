/*
 * Wraps a list of building entries, each an int id paired with a name; the list reference is
 * stored and returned as given.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 所有会议中地点的选择
 */

public class AllTowerBean extends BaseBean {


    private List<AllTowerEntity> allTower;

    public void setAllTower(List<AllTowerEntity> allTower) {
        this.allTower = allTower;
    }

    public List<AllTowerEntity> getAllTower() {
        return allTower;
    }

    /**
     * towerId reads 0 when never set, the same default as any unset int field.
     */
    public static class AllTowerEntity {
        private int towerId;
        private String towerName;

        public void setTowerId(int towerId) {
            this.towerId = towerId;
        }

        public void setTowerName(String towerName) {
            this.towerName = towerName;
        }

        public int getTowerId() {
            return towerId;
        }

        public String getTowerName() {
            return towerName;
        }
    }
}
