/*
 * Holds the parsed reply for the third level of a skill tree. An envelope of code, message and
 * result strings wraps a body that names the level and its parent and carries the list of nodes.
 * Each node keeps its id, parent id, level, node type and display value, plus selection flags and
 * a map from list position to node id. Every value, flags included, is stored as a string and
 * nothing here checks or converts it, so callers compare against literal strings such as "1". Each
 * field stays null until a setter or a deserializer fills it.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;
import java.util.Map;

/**
 * Only the implicit no-argument constructor exists, so a JSON mapper creates an empty instance and
 * matches each field to the JSON key of the same name; renaming a field breaks that match without
 * a compile error.
 */
public class PersonGoodskillThirdBean {


    /**
     * body : {"levelType":"3","parentNodeId":"2","skillTreeNodeList":[{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"0","skillTreeNodeId":"2CF97D7083B611E9B49558FB841E0040","value":"UI设计"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"1","skillTreeNodeId":"FE74C1FA83B211E9B49558FB841E0040","value":"前端"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"2","skillTreeNodeId":"8BC1B26C83E611E9B49558FB841E0040","value":"交互设计"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"3","skillTreeNodeId":"69C2EE1E8A1A11E9B49558FB841E0040","value":"架构"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"4","skillTreeNodeId":"4220BE1D918411E9B49558FB841E0040","value":"测试"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"5","skillTreeNodeId":"9653680D936611E9B49558FB841E0040","value":"研究"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"6","skillTreeNodeId":"4E9A9D319C6F11E9B49558FB841E0040","value":"数据库"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"7","skillTreeNodeId":"60B2A51E9EA611E9B49558FB841E0040","value":"其他"}]}
     * code : 000
     * message : 调用成功
     * result : true
     */

    private BodyBean body;
    /**
     * The successful sample carries "000". Compare it as text with equals: parsing would turn
     * "000", "00" and "0" into the same 0 and lose the difference.
     */
    private String code;
    /**
     * Server-supplied text, kept exactly as received; nothing here translates or trims it.
     */
    private String message;
    /**
     * A string, not a boolean, so the test is "true".equals(getResult()); calling equals on the
     * returned value instead throws a NullPointerException when the key was missing from the
     * reply.
     */
    private String result;

    /**
     * Returns null until setBody or the deserializer assigns a body, so check it before reaching
     * into the node list.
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
     * Describes one level of the tree. Across the three level samples, levelType runs "1", "2",
     * "3" and the body's parentNodeId runs "0", "1", "2", one below the level each time.
     */
    public static class BodyBean {
        /**
         * levelType : 3
         * parentNodeId : 2
         * skillTreeNodeList : [{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"0","skillTreeNodeId":"2CF97D7083B611E9B49558FB841E0040","value":"UI设计"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"1","skillTreeNodeId":"FE74C1FA83B211E9B49558FB841E0040","value":"前端"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"2","skillTreeNodeId":"8BC1B26C83E611E9B49558FB841E0040","value":"交互设计"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"3","skillTreeNodeId":"69C2EE1E8A1A11E9B49558FB841E0040","value":"架构"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"4","skillTreeNodeId":"4220BE1D918411E9B49558FB841E0040","value":"测试"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"5","skillTreeNodeId":"9653680D936611E9B49558FB841E0040","value":"研究"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"6","skillTreeNodeId":"4E9A9D319C6F11E9B49558FB841E0040","value":"数据库"},{"dictionaryId":"","isChoose":"0","isList":{"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"},"levelType":"3","nodeType":"leaf","parentNodeId":"1","setChoose":"1","setOtherContent":"","setskillTreeNodeId":"7","skillTreeNodeId":"60B2A51E9EA611E9B49558FB841E0040","value":"其他"}]
         */

        private String levelType;
        /**
         * The body-level parent id, read separately from each node's own parentNodeId further
         * down.
         */
        private String parentNodeId;
        /**
         * Null when the key is absent and empty when the reply sends []; the sample holds eight
         * nodes, each with nodeType "leaf".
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
         * Hands back the stored list itself, not a copy, so adding or removing items through it
         * changes this bean.
         */
        public List<SkillTreeNodeListBean> getSkillTreeNodeList() {
            return skillTreeNodeList;
        }

        public void setSkillTreeNodeList(List<SkillTreeNodeListBean> skillTreeNodeList) {
            this.skillTreeNodeList = skillTreeNodeList;
        }

        /**
         * One selectable node. Compared with the level 1 and 2 node classes, it adds selection
         * fields and a position-to-id map.
         */
        public static class SkillTreeNodeListBean {
            /**
             * dictionaryId :
             * isChoose : 0
             * isList : {"0":"2CF97D7083B611E9B49558FB841E0040","1":"FE74C1FA83B211E9B49558FB841E0040","2":"8BC1B26C83E611E9B49558FB841E0040","3":"69C2EE1E8A1A11E9B49558FB841E0040","4":"4220BE1D918411E9B49558FB841E0040","5":"9653680D936611E9B49558FB841E0040","6":"4E9A9D319C6F11E9B49558FB841E0040","7":"60B2A51E9EA611E9B49558FB841E0040"}
             * levelType : 3
             * nodeType : leaf
             * parentNodeId : 1
             * setChoose : 1
             * setOtherContent :
             * setskillTreeNodeId : 0
             * skillTreeNodeId : 2CF97D7083B611E9B49558FB841E0040
             * value : UI设计
             */

            private String dictionaryId;
            /**
             * Flag kept as text; it is "0" in every sample node, so test it with "0".equals or
             * "1".equals rather than parsing.
             */
            private String isChoose;
            /**
             * JSON object keys are always strings ("0" to "7" in the sample), so the deserializer
             * must turn each one into an Integer for this map, and readers must look up with an
             * Integer, as in get(1), not with "1". In the sample every node repeats the same eight
             * entries, one per sibling id, in list order.
             */
            private Map<Integer,String> isList;
            /**
             * Repeats the body's level ("3" in each sample node) on every node, so a single node
             * can be handled without its body.
             */
            private String levelType;
            /**
             * Every sample node here is "leaf"; the field is a plain string, and this class does
             * no check of the value.
             */
            private String nodeType;
            /**
             * The node's own parent id. The sample values differ from the body's ("1" here, "2" on
             * the body), so read whichever one the logic actually needs.
             */
            private String parentNodeId;
            /**
             * Second flag string, "1" in every sample node, separate from isChoose; both are read
             * and written independently.
             */
            private String setChoose;
            /**
             * An empty string in every sample node, not null, so a test for real content needs an
             * isEmpty check as well as a null check.
             */
            private String setOtherContent;
            /**
             * The node's position in the list as a decimal string. The second sample node has "1",
             * and isList entry 1 equals that node's own skillTreeNodeId, so
             * Integer.valueOf(getSetskillTreeNodeId()) produces the matching map key; a
             * non-numeric value makes valueOf throw NumberFormatException.
             */
            private String setskillTreeNodeId;
            /**
             * Matched as an exact string; equals is case-sensitive, so ids that differ only in
             * letter case do not compare equal.
             */
            private String skillTreeNodeId;
            /**
             * Display text for the node, shown as received.
             */
            private String value;

            /**
             * Empty in every level-3 sample node, while the level 1 and 2 samples hold "0", so
             * code shared across levels must accept both.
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

            /**
             * Returns the map object itself; entries put through it change this node.
             */
            public Map<Integer,String> getIsList() {
                return isList;
            }

            /**
             * Replaces the whole map reference; the old map is not merged into the new one.
             */
            public void setIsList(Map<Integer,String> isList) {
                this.isList = isList;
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

            public String getParentNodeId() {
                return parentNodeId;
            }

            public void setParentNodeId(String parentNodeId) {
                this.parentNodeId = parentNodeId;
            }

            /**
             * Accessor names put get or set in front of the field name, which yields getSetChoose
             * here; a property-based mapper still derives the key setChoose from it.
             */
            public String getSetChoose() {
                return setChoose;
            }

            public void setSetChoose(String setChoose) {
                this.setChoose = setChoose;
            }

            public String getSetOtherContent() {
                return setOtherContent;
            }

            public void setSetOtherContent(String setOtherContent) {
                this.setOtherContent = setOtherContent;
            }

            public String getSetskillTreeNodeId() {
                return setskillTreeNodeId;
            }

            /**
             * Named by the same rule, so the doubled prefix in setSetskillTreeNodeId maps back to
             * the property setskillTreeNodeId.
             */
            public void setSetskillTreeNodeId(String setskillTreeNodeId) {
                this.setskillTreeNodeId = setskillTreeNodeId;
            }

            /**
             * Pair this id with a position from setskillTreeNodeId to cross-check against isList.
             */
            public String getSkillTreeNodeId() {
                return skillTreeNodeId;
            }

            public void setSkillTreeNodeId(String skillTreeNodeId) {
                this.skillTreeNodeId = skillTreeNodeId;
            }

            /**
             * Returns the display label unchanged; for the first sample node that is the first
             * entry in the list.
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
