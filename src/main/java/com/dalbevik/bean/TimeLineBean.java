/*
 * Holds one meeting-room description and a list of meeting orders, filled and read through plain
 * getters and setters. Each class here overrides toString, so printing the outer bean nests the
 * room's and the orders' own text. No field is derived from another.
 */
package com.dalbevik.bean;

import java.util.List;

public class TimeLineBean extends BaseBean{

    /**
     * A single room object. It reads null until setMeetroom is called.
     */
    private MeetroomBean meetroom;
    /**
     * A list of orders whose reference is stored as given. It reads null until it is set.
     */
    private List<MeetorderBean> meetorder;

    public MeetroomBean getMeetroom() {
        return meetroom;
    }

    public void setMeetroom(MeetroomBean meetroom) {
        this.meetroom = meetroom;
    }

    public List<MeetorderBean> getMeetorder() {
        return meetorder;
    }

    public void setMeetorder(List<MeetorderBean> meetorder) {
        this.meetorder = meetorder;
    }

    @Override
    public String toString() {
        // StringBuilder.append(Object) goes through String.valueOf, so a null meetroom or
        // meetorder prints as null instead of throwing. A standard List prints its elements
        // through each MeetorderBean.toString, giving for example
        // TimeLineBean{meetroom=MeetroomBean{...}, meetorder=[MeetorderBean{...}]}.
        return new StringBuilder().append("TimeLineBean{").append(
                "meetroom=").append(meetroom).append(", ")
                .append("meetorder=").append(meetorder).append("}").toString();
    }

    /**
     * Three Strings with no checks. A value that was never set prints as 'null' in toString.
     */
    public static class MeetroomBean {
        private String meetroomName;
        private String meetroomImg;
        private String belong;

        public String getMeetroomName() {
            return meetroomName;
        }

        public void setMeetroomName(String meetroomName) {
            this.meetroomName = meetroomName;
        }

        public String getMeetroomImg() {
            return meetroomImg;
        }

        public void setMeetroomImg(String meetroomImg) {
            this.meetroomImg = meetroomImg;
        }

        public String getBelong() {
            return belong;
        }

        public void setBelong(String belong) {
            this.belong = belong;
        }

        @Override
        public String toString() {
            return "MeetroomBean{" +
                    "meetroomName='" + meetroomName + '\'' +
                    ", meetroomImg='" + meetroomImg + '\'' +
                    ", belong='" + belong + '\'' +
                    '}';
        }
    }

    /**
     * Every field is a String, including isself, so no boolean conversion happens here and callers
     * must compare the text themselves.
     */
    public static class MeetorderBean {
        private String sub;
        private String datespan;
        private String companyName;
        private String separate;
        private String isself;

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public String getDatespan() {
            return datespan;
        }

        public void setDatespan(String datespan) {
            this.datespan = datespan;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getSeparate() {
            return separate;
        }

        public void setSeparate(String separate) {
            this.separate = separate;
        }

        public String getIsself() {
            return isself;
        }

        public void setIsself(String isself) {
            this.isself = isself;
        }

        @Override
        public String toString() {
            // Quotes all five fields. With only sub set to "a", the output is
            // MeetorderBean{sub='a', datespan='null', companyName='null', separate='null',
            // isself='null'}.
            return "MeetorderBean{" +
                    "sub='" + sub + '\'' +
                    ", datespan='" + datespan + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", separate='" + separate + '\'' +
                    ", isself='" + isself + '\'' +
                    '}';
        }
    }
}
