/*
 * Holds the parsed reply for the first level of a skill tree: an envelope of code, message and
 * result strings around a body with the level, its parent id and a flat list of nodes. Each node
 * carries only an id, a parent id, a level, a node type, a dictionary id, a choice flag and a
 * display value, with no selection map. All values are strings, and fields stay null until set.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

/**
 * Built empty through the implicit constructor and filled by field name, so field names must keep
 * matching the JSON keys.
 */
public class PersonGoodskillsFirstBean {


    /**
     * body : {"levelType":"1","parentNodeId":"0","skillTreeNodeList":[{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"2CF97CF983B611E9B49558FB841E0040","value":"开发编程"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"FE74BEA883B211E9B49558FB841E0040","value":"设计"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"8BC1B4CA83E611E9B49558FB841E0040","value":"咨询"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"69C2EB398A1A11E9B49558FB841E0040","value":"项目管理"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"4220BD708F9911E9B49558FB841E0040","value":"系统上线"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"9653676A936611E9B49558FB841E0040","value":"安全防护"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"4E9A9D269C6F11E9B49558FB841E0040","value":"运营维护"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"60B2A4E39EA611E9B49558FB841E0040","value":"其他"}]}
     * code : 000
     * message : 调用成功
     * result : true
     */

    private BodyBean body;
    /**
     * "000" in the successful sample; compare it as text, since parsing would make "000" and "0"
     * equal.
     */
    private String code;
    private String message;
    /**
     * Holds "true" as text rather than a boolean, so test it with "true".equals(getResult()) to
     * avoid a NullPointerException when the key is missing.
     */
    private String result;

    /**
     * Null until assigned; check it before reading the node list.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Top level of the tree: the sample has levelType "1" and parentNodeId "0", the lowest values
     * in the three level samples.
     */
    public static class BodyBean {
        /**
         * levelType : 1
         * parentNodeId : 0
         * skillTreeNodeList : [{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"2CF97CF983B611E9B49558FB841E0040","value":"开发编程"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"FE74BEA883B211E9B49558FB841E0040","value":"设计"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"8BC1B4CA83E611E9B49558FB841E0040","value":"咨询"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"69C2EB398A1A11E9B49558FB841E0040","value":"项目管理"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"4220BD708F9911E9B49558FB841E0040","value":"系统上线"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"9653676A936611E9B49558FB841E0040","value":"安全防护"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"4E9A9D269C6F11E9B49558FB841E0040","value":"运营维护"},{"dictionaryId":"0","isChoose":"0","levelType":"1","nodeType":"leaf","parentNodeId":"0","skillTreeNodeId":"60B2A4E39EA611E9B49558FB841E0040","value":"其他"}]
         */

        private String levelType;
        private String parentNodeId;
        /**
         * Eight nodes in the sample, all with nodeType "leaf"; the field is null if the key is
         * absent and empty for [].
         */
        private List<SkillTreeNodeListBean> skillTreeNodeList;

        public String getLevelType() {
            return levelType;
        }

        public void setLevelType(String levelType) {
            this.levelType = levelType;
        }

        public String getParentNodeId() {
            return parentNodeId;
        }

        public void setParentNodeId(String parentNodeId) {
            this.parentNodeId = parentNodeId;
        }

        /**
         * Returns the same list object the bean holds, so callers that sort or filter it change
         * the bean as well.
         */
        public List<SkillTreeNodeListBean> getSkillTreeNodeList() {
            return skillTreeNodeList;
        }

        public void setSkillTreeNodeList(List<SkillTreeNodeListBean> skillTreeNodeList) {
            this.skillTreeNodeList = skillTreeNodeList;
        }

        /**
         * Root-level node. Its fields are a subset of the level-3 node class, so the two node
         * types are not interchangeable in code.
         */
        public static class SkillTreeNodeListBean {
            /**
             * dictionaryId : 0
             * isChoose : 0
             * levelType : 1
             * nodeType : leaf
             * parentNodeId : 0
             * skillTreeNodeId : 2CF97CF983B611E9B49558FB841E0040
             * value : 开发编程
             */

            private String dictionaryId;
            /**
             * Text flag, "0" on every sample node.
             */
            private String isChoose;
            private String levelType;
            private String nodeType;
            private String parentNodeId;
            /**
             * The id values in this sample are upper-case hex-like strings; match them with exact
             * equals.
             */
            private String skillTreeNodeId;
            private String value;

            /**
             * "0" on every first-level sample node, unlike the empty string in the level-3 sample.
             */
            public String getDictionaryId() {
                return dictionaryId;
            }

            public void setDictionaryId(String dictionaryId) {
                this.dictionaryId = dictionaryId;
            }

            public String getIsChoose() {
                return isChoose;
            }

            public void setIsChoose(String isChoose) {
                this.isChoose = isChoose;
            }

            public String getLevelType() {
                return levelType;
            }

            public void setLevelType(String levelType) {
                this.levelType = levelType;
            }

            public String getNodeType() {
                return nodeType;
            }

            public void setNodeType(String nodeType) {
                this.nodeType = nodeType;
            }

            /**
             * "0" on each sample node, the same value as the body's parentNodeId.
             */
            public String getParentNodeId() {
                return parentNodeId;
            }

            public void setParentNodeId(String parentNodeId) {
                this.parentNodeId = parentNodeId;
            }

            public String getSkillTreeNodeId() {
                return skillTreeNodeId;
            }

            /**
             * Overwrites the id with no format check; any string, including null, is accepted.
             */
            public void setSkillTreeNodeId(String skillTreeNodeId) {
                this.skillTreeNodeId = skillTreeNodeId;
            }

            /**
             * Display label, returned exactly as received.
             */
            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
