/*
 * Maps a response envelope whose body is one extension record: its id, number, theme, start, end
 * and creation dates, a validity marker, a terminal type and a list of items that each pair an
 * image URL with an item id. The outer class carries only envelope fields, and the data sits in
 * two nested static classes. Every field is a mutable String or list with a getter and setter, and
 * nothing is derived or checked. Dates and the validity marker are strings, so callers must parse
 * or compare them themselves.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class MainExtensionBean {

    private String code;
    private String message;
    private String result;
    /**
     * A single object, null until setBody is called.
     */
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String createDate;
        /**
         * startDate and endDate are Strings, so deciding whether the current time falls between
         * them needs parsing first; plain string comparison works only if both share one
         * fixed-width format.
         */
        private String endDate;
        private String extensionId;
        private String extensionNo;
        private String extensionTheme;
        /**
         * A String, not a boolean, so compare with equals against the expected text; with accessor
         * getIsValid, the JavaBeans property is named isValid.
         */
        private String isValid;
        private String startDate;
        private String terminalType;
        /**
         * Null until setExtensionItemList runs; check before iterating or indexing.
         */
        private List<ExtensionItemListBean> extensionItemList;

        public String getCreateDate() {
            return createDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getExtensionId() {
            return extensionId;
        }

        public String getExtensionNo() {
            return extensionNo;
        }

        public String getExtensionTheme() {
            return extensionTheme;
        }

        public String getIsValid() {
            return isValid;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public List<ExtensionItemListBean> getExtensionItemList() {
            return extensionItemList;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setExtensionId(String extensionId) {
            this.extensionId = extensionId;
        }

        public void setExtensionNo(String extensionNo) {
            this.extensionNo = extensionNo;
        }

        public void setExtensionTheme(String extensionTheme) {
            this.extensionTheme = extensionTheme;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public void setExtensionItemList(List<ExtensionItemListBean> extensionItemList) {
            this.extensionItemList = extensionItemList;
        }

        /**
         * One item of the list; it only pairs an image URL with an item id and does not check
         * either value.
         */
        public static class ExtensionItemListBean {

            private String imgUrl;
            private String itemId;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getItemId() {
                return itemId;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }
        }
    }
}
