/*
 * Plain data holder for one activity entry: string fields with matching getters and setters,
 * stored as given, with no parsing or checks.
 */
package com.pelvodex.paymentuserinfo.bean;

/**
 * Activity entries, as ActivityAdapter shows them.
 */
public class ActivityBean {

    /**
     * The outer class has no members of its own; each entry is a DataBean.
     */
    public static class DataBean {

        private String title;
        /**
         * The start and end times are free text; nothing here parses or orders them.
         */
        private String startTime;
        private String endTime;
        private String rule;
        /**
         * HTML, with links and images.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
