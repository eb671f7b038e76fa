/*
 * Age units from year to hour, each with a one-letter code; ReportUtils stores them by ordinal, so
 * their order matters.
 */
package com.dallatec.ecg110.protocol.codes;

public enum AgeUnit {
    /**
     *年
     */
    Y("Y"),
    /**
     *月
     */
    M("M"),
    /**
     *周
     */
    W("W"),
    /**
     *天
     */
    D("D"),
    /**
     *小时
     */
    H("H");
    private String value;
    private AgeUnit(String value){
    		this.value = value;
    }
    public String getValue(){return value;}
}
