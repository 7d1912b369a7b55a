/*
 * Reply to submitting feedback: a list of SuggestionEntity rows, each holding a status string and
 * a message string.
 */
package com.dalbevik.bean;

import java.util.List;

/**
 * 意见反馈的结果
 */
public class SuggestBean extends BaseBean {
    private List<SuggestionEntity> suggestion;

    public List<SuggestionEntity> getSuggestion() {
        return suggestion;
    }

    public static class SuggestionEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
