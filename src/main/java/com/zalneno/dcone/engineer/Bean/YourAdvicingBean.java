/*
 * Pairs a result string with a nested BodyBean describing one advice entry, whose infoList holds
 * nested InfoListBean items. The nesting matches YourAdvice2Bean with YourAdviceBody2Bean and
 * YourAdviceInfoBean field for field, but the types are distinct, so an instance of one cannot be
 * passed where the other is expected and values must be copied field by field.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class YourAdvicingBean {

    private String result;
    /**
     * Null until setBody is called; getBody returns that same instance, so changes made through it
     * affect this object.
     */
    private BodyBean body;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested class, so it can be created without an enclosing YourAdvicingBean, as new
     * YourAdvicingBean.BodyBean(), and holds no reference to one.
     */
    public static class BodyBean {

        private String adviceId;
        private String userId;
        private String adviceTitle;
        private String createDate;
        private String lasterUpdateTime;
        private String describeInfo;
        private String describePhoto;
        /**
         * isAnswer and canContant are strings, not booleans; callers compare their text and must
         * allow for null.
         */
        private String isAnswer;
        private String canContant;
        private String contantMail;
        /**
         * Stored and returned by reference, not copied; when unset it is null rather than an empty
         * list.
         */
        private List<InfoListBean> infoList;

        public String getAdviceId() {
            return adviceId;
        }

        public void setAdviceId(String adviceId) {
            this.adviceId = adviceId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAdviceTitle() {
            return adviceTitle;
        }

        public void setAdviceTitle(String adviceTitle) {
            this.adviceTitle = adviceTitle;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getLasterUpdateTime() {
            return lasterUpdateTime;
        }

        public void setLasterUpdateTime(String lasterUpdateTime) {
            this.lasterUpdateTime = lasterUpdateTime;
        }

        public String getDescribeInfo() {
            return describeInfo;
        }

        public void setDescribeInfo(String describeInfo) {
            this.describeInfo = describeInfo;
        }

        public String getDescribePhoto() {
            return describePhoto;
        }

        public void setDescribePhoto(String describePhoto) {
            this.describePhoto = describePhoto;
        }

        public String getIsAnswer() {
            return isAnswer;
        }

        public void setIsAnswer(String isAnswer) {
            this.isAnswer = isAnswer;
        }

        public String getCanContant() {
            return canContant;
        }

        public void setCanContant(String canContant) {
            this.canContant = canContant;
        }

        public String getContantMail() {
            return contantMail;
        }

        public void setContantMail(String contantMail) {
            this.contantMail = contantMail;
        }

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        /**
         * Also static, so instances exist independently of any BodyBean; it has the same four
         * string fields as YourAdviceInfoBean, declared in a different order, which does not
         * affect the accessors.
         */
        public static class InfoListBean {

            private String adviceInfo;
            private String requestDate;
            private String requestType;
            private String advicePhoto;

            public String getAdviceInfo() {
                return adviceInfo;
            }

            public void setAdviceInfo(String adviceInfo) {
                this.adviceInfo = adviceInfo;
            }

            public String getRequestDate() {
                return requestDate;
            }

            public void setRequestDate(String requestDate) {
                this.requestDate = requestDate;
            }

            public String getRequestType() {
                return requestType;
            }

            public void setRequestType(String requestType) {
                this.requestType = requestType;
            }

            public String getAdvicePhoto() {
                return advicePhoto;
            }

            public void setAdvicePhoto(String advicePhoto) {
                this.advicePhoto = advicePhoto;
            }
        }
    }
}
