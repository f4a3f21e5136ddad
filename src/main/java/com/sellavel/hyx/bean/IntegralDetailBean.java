/*
 * Holds one record of a change in points, with its type, the values before and after, the amount
 * and the time. All of them are strings, with plain getters and setters.
 */
package com.sellavel.hyx.bean;

public class IntegralDetailBean {
    private String operation_type;
    /**
     * before_integral and now_integral are stored independently. Nothing here checks that their
     * difference matches integralNum.
     */
    private String before_integral;
    private String now_integral;
    private String integralNum;
    private String operationTime;

    /**
     * No toString is overridden, so logging an instance shows only the class name and hash code.
     */
    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getBefore_integral() {
        return before_integral;
    }

    public void setBefore_integral(String before_integral) {
        this.before_integral = before_integral;
    }

    public String getNow_integral() {
        return now_integral;
    }

    public void setNow_integral(String now_integral) {
        this.now_integral = now_integral;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

}
