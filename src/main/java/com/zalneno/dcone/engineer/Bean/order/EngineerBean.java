/*
 * Carries one engineer's identifiers and selection state. Its String flags (isChoose, isSeek,
 * isTeamLeader, setTeamLeader) stay as raw text, not booleans. The boolean isChecked is separate
 * from them and only holds what setChecked stores. EngineerList wraps a list of these.
 */
package com.zalneno.dcone.engineer.Bean.order;

import java.io.Serializable;

/**
 * 工程师bean
 */

public class EngineerBean implements Serializable{

    /**
     * employeeId, fullName and loginName have getters but no setter in this class, so setter-based
     * code cannot fill them.
     */
    private String accountId;
    private String employeeId;
    private String fullName;
    private String isChoose;
    private String isSeek;
    private String isTeamLeader;
    private String loginName;
    private String setTeamLeader;
    /**
     * Primitive, so it starts false rather than null, and no String flag updates it. Bean-style
     * code sees it as the property "checked" through isChecked() and setChecked().
     */
    private boolean isChecked;
    public String getAccountId() {
        return accountId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public String getIsSeek() {
        return isSeek;
    }

    public String getIsTeamLeader() {
        return isTeamLeader;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getSetTeamLeader() {
        return setTeamLeader;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public void setIsSeek(String isSeek) {
        this.isSeek = isSeek;
    }

    public void setIsTeamLeader(String isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    public void setSetTeamLeader(String setTeamLeader) {
        this.setTeamLeader = setTeamLeader;
    }
}
