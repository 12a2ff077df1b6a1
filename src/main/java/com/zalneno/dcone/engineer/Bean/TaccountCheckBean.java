/*
 * Holds the second-level account list reply; each BodyBean gives one account's login name, phone
 * number, full name and employee id, all as strings. Like the other reply holders here, it exposes
 * getters only.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

/**
 * 二级账号列表（getSecondEngineer）的返回
 */
public class TaccountCheckBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * 一个二级账号
     */
    public static class BodyBean {
        private String loginName;
        private String phonenumber;
        private String fullName;
        private String employeeId;

        public String getLoginName() {
            return loginName;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getFullName() {
            return fullName;
        }

        public String getEmployeeId() {
            return employeeId;
        }
    }
}
