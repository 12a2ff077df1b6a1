/*
 * Serializable record of one evaluation whose fields mirror the keys in the sample above the field
 * list. It nests one ChangeEvaluationBean and a list of AddEvaluationBean entries, and
 * AchieTwoBean holds two of these records, one for the engineer score and one for the enterprise
 * score. Both nested classes also implement Serializable so the whole object graph can be written
 * out, provided the list given to setAddEvaluation is itself serializable. State lives in plain
 * private fields with matching getters and setters and no checks.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and bytes serialized before such a change can no longer be read
 * back.
 */
public class AchieThreeBean  implements Serializable{
    /**
     * addEvaluation : [{"addDate":"","addEvaluateContent":"","timeLable":""}]
     * canAddEvaluation : true
     * canChangeEvaluation : true
     * changeEvaluation : {"中评":"","好评":""}
     * comment : 好
     * consumerId :
     * createDate :
     * evaluateDate :
     * evaluateType : 0
     * id :
     * lookNum : 3
     * orderId :
     * satisfaction : 4
     * speciality : 维修时效
     * ticketId :
     * userId :
     */

    private List<AddEvaluationBean> addEvaluation;
    /**
     * Stored as a String although the sample shows true, so a check must compare text such as
     * "true" rather than test a boolean; canChangeEvaluation below works the same way.
     */
    private String canAddEvaluation;
    private String canChangeEvaluation;
    /**
     * A single nested object, not a list; it reads null until setChangeEvaluation is called.
     */
    private ChangeEvaluationBean changeEvaluation;
    private String comment;
    private String consumerId;
    private String createDate;
    private String evaluateDate;
    /**
     * Kept as text though the sample value is 0; parse it before any numeric comparison.
     */
    private String evaluateType;
    private String id;
    /**
     * The only numeric field in this class, a primitive int, so it reads 0 rather than null when
     * never set.
     */
    private int lookNum;
    private String orderId;
    /**
     * Text rather than a number even though the sample shows 4; convert it before doing arithmetic
     * or comparing scores.
     */
    private String satisfaction;
    private String speciality;
    private String ticketId;
    private String userId;

    public List<AddEvaluationBean> getAddEvaluation() {
        return addEvaluation;
    }

    public void setAddEvaluation(List<AddEvaluationBean> addEvaluation) {
        this.addEvaluation = addEvaluation;
    }

    public String getCanAddEvaluation() {
        return canAddEvaluation;
    }

    public void setCanAddEvaluation(String canAddEvaluation) {
        this.canAddEvaluation = canAddEvaluation;
    }

    public String getCanChangeEvaluation() {
        return canChangeEvaluation;
    }

    public void setCanChangeEvaluation(String canChangeEvaluation) {
        this.canChangeEvaluation = canChangeEvaluation;
    }

    public ChangeEvaluationBean getChangeEvaluation() {
        return changeEvaluation;
    }

    public void setChangeEvaluation(ChangeEvaluationBean changeEvaluation) {
        this.changeEvaluation = changeEvaluation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Holds two strings whose field names, 中评 and 好评, match the keys in the sample; the accessors
     * keep those names, so get中评, set中评, get好评 and set好评 are the methods to call.
     */
    public static class ChangeEvaluationBean implements Serializable {
        /**
         * 中评 :
         * 好评 :
         */

        private String 中评;
        private String 好评;

        public String get中评() {
            return 中评;
        }

        public void set中评(String 中评) {
            this.中评 = 中评;
        }

        public String get好评() {
            return 好评;
        }

        public void set好评(String 好评) {
            this.好评 = 好评;
        }
    }

    /**
     * One follow-up entry of the addEvaluation list, with three text fields named exactly like the
     * sample keys, the timeLable spelling included.
     */
    public static class AddEvaluationBean implements Serializable {
        /**
         * addDate :
         * addEvaluateContent :
         * timeLable :
         */

        private String addDate;
        private String addEvaluateContent;
        private String timeLable;

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getAddEvaluateContent() {
            return addEvaluateContent;
        }

        public void setAddEvaluateContent(String addEvaluateContent) {
            this.addEvaluateContent = addEvaluateContent;
        }

        public String getTimeLable() {
            return timeLable;
        }

        public void setTimeLable(String timeLable) {
            this.timeLable = timeLable;
        }
    }
}
