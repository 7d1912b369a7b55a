/*
 * Holds a top-level status and message plus a list of ShowEntity rows, whose isshow names the
 * workbench buttons to show and whose ispay is kept as a raw string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 工作台是否显示会议室、订餐按钮
 */
public class ButtonShowBean extends BaseBean {
    private String status;
    private String message;
    private List<ShowEntity> show;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ShowEntity> getShow() {
        return show;
    }

    public static class ShowEntity {
        /**
         * For example "1,2" shows both buttons and "1" only the meeting-room button.
         */
        private String isshow;//逗号分隔: 1会议室 2订餐
        private String ispay;

        public String getIsshow() {
            return isshow;
        }

        public String getIspay() {
            return ispay;
        }
    }
}
