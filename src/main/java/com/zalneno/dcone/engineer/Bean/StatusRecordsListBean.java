/*
 * Serializable holder for four string values describing one status record, with plain getters and
 * setters.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes one from the
 * class shape; adding, removing or renaming fields changes it and stops previously serialized
 * instances from being read back.
 */
public class StatusRecordsListBean implements Serializable {
    private String condition;
    private String operationDate;
    private String serial;
    private String status;

    public String getCondition() {
        return condition;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public String getSerial() {
        return serial;
    }

    public String getStatus() {
        return status;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
