/*
 * Holds the mastery-skill summary reply as a list of entries, each naming one skill by its first-,
 * second- and third-level values.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

/**
 * 擅长技能汇总（masterySkillList）的返回
 */
public class PersonGoodskillsSumBean {

    /**
     * Stays null, its field default, until parsing fills it; getBody returns it as is.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * 一条技能：一级、二级、三级的名称
     */
    public static class BodyBean {
        private String firstValue;
        private String secondValue;
        private String thirdValue;

        public String getFirstValue() {
            return firstValue;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public String getThirdValue() {
            return thirdValue;
        }
    }
}
