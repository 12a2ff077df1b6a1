/*
 * Holds the parsed reply for the second level of a skill tree: an envelope of code, message and
 * result strings around a body with the level, its parent id and a list of nodes. Each node has
 * the same seven string fields as a first-level node: id, parent id, level, node type, dictionary
 * id, choice flag and display value. Nothing converts or checks the values, and each field stays
 * null until a setter or a deserializer fills it.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

/**
 * Filled by matching field names to JSON keys through the implicit no-argument constructor;
 * renaming a field silently drops its value.
 */
public class PersonGoodskillsTwiceBean {


    /**
     * body : {"levelType":"2","parentNodeId":"1","skillTreeNodeList":[{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"0eda35c284ab11e9b49558fb841e0040","value":"Java"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"2BD6127E84AB11E9B49558FB841E0040","value":"Pl/sql"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"3c43c6d184ab11e9b49558fb841e0040","value":"C/C++"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"80FA458F84AA11E9B49558FB841E0040","value":"javascript"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"26601BC184AB11E9B49558FB841E0040","value":"Shell"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"DC48BFB784AA11E9B49558FB841E0040","value":"python"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"EB814EA084AA11E9B49558FB841E0040","value":"Delphi"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"211BA83784AB11E9B49558FB841E0040","value":"VB"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"1A0AED1784AB11E9B49558FB841E0040","value":"C#"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"CB2C24BD84AA11E9B49558FB841E0040","value":"Ruby"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"022EE94384AB11E9B49558FB841E0040","value":"objective C"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"E571B99E84AA11E9B49558FB841E0040","value":"SQL"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"9E57D2CE84AA11E9B49558FB841E0040","value":"php"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"2ACE34E584AB11E9B49558FB841E0040","value":"swift"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"AFC1095884AA11E9B49558FB841E0040","value":"perl"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"5F6D230F84AA11E9B49558FB841E0040","value":"其他"}]}
     * code : 000
     * message : 调用成功
     * result : true
     */

    private BodyBean body;
    /**
     * The successful sample has "000"; keep comparing it as a string so leading zeros stay
     * significant.
     */
    private String code;
    private String message;
    /**
     * A text "true" in the sample, so compare it with "true".equals(...) rather than casting or
     * parsing.
     */
    private String result;

    /**
     * Null when no body was assigned; guard before calling getSkillTreeNodeList.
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
     * Second level: the sample has levelType "2" and parentNodeId "1".
     */
    public static class BodyBean {
        /**
         * levelType : 2
         * parentNodeId : 1
         * skillTreeNodeList : [{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"0eda35c284ab11e9b49558fb841e0040","value":"Java"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"2BD6127E84AB11E9B49558FB841E0040","value":"Pl/sql"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"3c43c6d184ab11e9b49558fb841e0040","value":"C/C++"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"80FA458F84AA11E9B49558FB841E0040","value":"javascript"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"26601BC184AB11E9B49558FB841E0040","value":"Shell"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"DC48BFB784AA11E9B49558FB841E0040","value":"python"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"EB814EA084AA11E9B49558FB841E0040","value":"Delphi"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"211BA83784AB11E9B49558FB841E0040","value":"VB"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"1A0AED1784AB11E9B49558FB841E0040","value":"C#"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"CB2C24BD84AA11E9B49558FB841E0040","value":"Ruby"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"022EE94384AB11E9B49558FB841E0040","value":"objective C"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"E571B99E84AA11E9B49558FB841E0040","value":"SQL"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"9E57D2CE84AA11E9B49558FB841E0040","value":"php"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"2ACE34E584AB11E9B49558FB841E0040","value":"swift"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"AFC1095884AA11E9B49558FB841E0040","value":"perl"},{"dictionaryId":"0","isChoose":"0","levelType":"2","nodeType":"leaf","parentNodeId":"1","skillTreeNodeId":"5F6D230F84AA11E9B49558FB841E0040","value":"其他"}]
         */

        private String levelType;
        private String parentNodeId;
        /**
         * Sixteen nodes in the sample, all with nodeType "leaf" and isChoose "0"; null if the key
         * is absent.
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
         * Gives back the bean's own list, not a copy, so changes made by the caller show up in the
         * bean.
         */
        public List<SkillTreeNodeListBean> getSkillTreeNodeList() {
            return skillTreeNodeList;
        }

        public void setSkillTreeNodeList(List<SkillTreeNodeListBean> skillTreeNodeList) {
            this.skillTreeNodeList = skillTreeNodeList;
        }

        /**
         * Second-level node, field for field the same shape as the first-level node class but a
         * separate type, so one cannot be assigned to the other.
         */
        public static class SkillTreeNodeListBean {
            /**
             * dictionaryId : 0
             * isChoose : 0
             * levelType : 2
             * nodeType : leaf
             * parentNodeId : 1
             * skillTreeNodeId : 0eda35c284ab11e9b49558fb841e0040
             * value : Java
             */

            private String dictionaryId;
            /**
             * "0" on every sample node; kept as a string flag.
             */
            private String isChoose;
            private String levelType;
            private String nodeType;
            private String parentNodeId;
            /**
             * Sample ids mix letter case: two are entirely lower-case while the rest are
             * upper-case. equals is case-sensitive, so matching an id from another source needs
             * the same case, or equalsIgnoreCase.
             */
            private String skillTreeNodeId;
            /**
             * Display label, such as the first sample entry; returned as received.
             */
            private String value;

            /**
             * "0" on every second-level sample node.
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
             * "1" on every sample node, matching the body's parentNodeId.
             */
            public String getParentNodeId() {
                return parentNodeId;
            }

            public void setParentNodeId(String parentNodeId) {
                this.parentNodeId = parentNodeId;
            }

            /**
             * Returns the id exactly as stored, letter case included.
             */
            public String getSkillTreeNodeId() {
                return skillTreeNodeId;
            }

            public void setSkillTreeNodeId(String skillTreeNodeId) {
                this.skillTreeNodeId = skillTreeNodeId;
            }

            public String getValue() {
                return value;
            }

            /**
             * Stores the label with no trimming or check.
             */
            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
