/*
 * Plain data holder for one gift-bag row: fields with getters and setters that are stored as given
 * and never checked. status decides whether the row counts as claimed, and code holds the code
 * that was handed out.
 */
package com.pelvodex.paymentuserinfo.bean;

/**
 * Gift bags of a game, as GiftBagAdapter shows them.
 */
public class GameInfoBean {

    public static class ListBean {

        private String title;
        private String content;
        /**
         * Text, not a count: any string, such as "No.12345", is kept as given.
         */
        private String number;
        /**
         * 0 while unclaimed; any other value once claimed.
         */
        private int status;
        /**
         * The only numeric id in the bean; codeId and apkId are kept as strings.
         */
        private int giftBagId;
        private String codeId;
        private String apkId;
        /**
         * The code handed out once the gift bag is claimed.
         */
        private String code;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getGiftBagId() {
            return giftBagId;
        }

        public void setGiftBagId(int giftBagId) {
            this.giftBagId = giftBagId;
        }

        public String getCodeId() {
            return codeId;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }

        public String getApkId() {
            return apkId;
        }

        public void setApkId(String apkId) {
            this.apkId = apkId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
