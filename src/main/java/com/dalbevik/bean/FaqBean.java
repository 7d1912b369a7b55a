/*
 * Keeps the FAQ list two levels down, so callers go getInfo().getFaqs(), and either step can
 * return null; each FaqEntity is a question and answer string pair.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 常见问题
 */
public class FaqBean extends BaseBean {
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private List<FaqEntity> faqs;

        public List<FaqEntity> getFaqs() {
            return faqs;
        }
    }

    public static class FaqEntity {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
