/*
 * Pairs a skill tree node id with a check flag, both plain strings; the sample id equals the first
 * node id in the level-3 sample, and the flag is "1".
 */
package com.zalneno.dcone.engineer.Bean;

public class PersonGoodskillsSendBean {


    /**
     * isCheck : 1
     * skillTreeNodeId : 2CF97D7083B611E9B49558FB841E0040
     */

    private String isCheck;
    private String skillTreeNodeId;

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getSkillTreeNodeId() {
        return skillTreeNodeId;
    }

    public void setSkillTreeNodeId(String skillTreeNodeId) {
        this.skillTreeNodeId = skillTreeNodeId;
    }
}
