/*
 * Wraps a list of notice entries, each an int id with title, context and createDate strings,
 * stored and returned as given.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 公告的内容
 */
public class MessageBean extends BaseBean {

    private List<NoticeEntity> notice;

    public void setNotice(List<NoticeEntity> notice) {
        this.notice = notice;
    }

    public List<NoticeEntity> getNotice() {
        return notice;
    }

    /**
     * createDate stays an unparsed string, so sorting notices by it compares characters, not
     * dates, unless the format is fixed-width; noticeId reads 0 when unset.
     */
    public static class NoticeEntity {

        private int noticeId;
        private String title;
        private String context;
        private String createDate;

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getNoticeId() {
            return noticeId;
        }

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
