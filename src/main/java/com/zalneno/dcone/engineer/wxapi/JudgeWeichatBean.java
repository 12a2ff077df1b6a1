/*
 * Holds a JSON response of the form result, code, message and body. The body carries engineer and
 * consumer counts and lists, and each engineer entry has a union id, user id, user type, role,
 * score, project count, two portrait fields and a nickname. Every member is a plain field with a
 * matching getter and setter.
 */
package com.zalneno.dcone.engineer.wxapi;

import java.util.List;

public class JudgeWeichatBean {

    private String result;
    private String code;
    private String message;
    /**
     * Stays null until set, so callers must check it before reading counts or lists.
     */
    private BodyBean body;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Counts and lists arrive side by side. Nothing here keeps engineerNum equal to the size of
     * engineerList.
     */
    public static class BodyBean {

        /**
         * Both counts are ints and default to 0 when never set, so an absent count cannot be told
         * apart from zero.
         */
        private int engineerNum;
        private int consumerNum;
        /**
         * The element type is unspecified, so callers must inspect or cast each consumer entry
         * before use.
         */
        private List<?> consumerList;
        private List<EngineerListBean> engineerList;

        public int getEngineerNum() {
            return engineerNum;
        }

        public void setEngineerNum(int engineerNum) {
            this.engineerNum = engineerNum;
        }

        public int getConsumerNum() {
            return consumerNum;
        }

        public void setConsumerNum(int consumerNum) {
            this.consumerNum = consumerNum;
        }

        public List<?> getConsumerList() {
            return consumerList;
        }

        public void setConsumerList(List<?> consumerList) {
            this.consumerList = consumerList;
        }

        public List<EngineerListBean> getEngineerList() {
            return engineerList;
        }

        public void setEngineerList(List<EngineerListBean> engineerList) {
            this.engineerList = engineerList;
        }

        /**
         * One engineer record within the body's engineer list.
         */
        public static class EngineerListBean {

            /**
             * Spelled unionid in lower case, unlike the UNIONID key used elsewhere. Any mapping by
             * field name must match this spelling.
             */
            private String unionid;
            private String userId;
            private String userType;
            private String role;
            /**
             * Score and project count are ints and default to 0 when never set.
             */
            private int score;
            private int projectNum;
            /**
             * headPortrait and headPortraitUrl are separate fields, set and read independently.
             */
            private String headPortrait;
            private String headPortraitUrl;
            private String nickName;

            public String getUnionid() {
                return unionid;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getProjectNum() {
                return projectNum;
            }

            public void setProjectNum(int projectNum) {
                this.projectNum = projectNum;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getHeadPortraitUrl() {
                return headPortraitUrl;
            }

            public void setHeadPortraitUrl(String headPortraitUrl) {
                this.headPortraitUrl = headPortraitUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }
}
