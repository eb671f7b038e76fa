/*
 * Report statuses whose labels equal their names, ending in a NULL constant with a null label.
 */
package com.dallatec.ecg110.protocol.codes;

public enum ReportStatus {
	/**
	 * 被预约
	 */
	APPOINTED("APPOINTED"),
	/**
	 * 被登记
	 */
	REGISTERED("REGISTERED"),
	/**
	 * 被检查
	 */
	EXAMINED("EXAMINED"),
	/**
	 * 被诊断
	 */
	DIAGNOSED("DIAGNOSED"),
	/**
	 * 被确认
	 */
	CONFIRMED("CONFIRMED"),
	/**
	 * 被审核
	 */
	REVIEWED("REVIEWED"),
	/**
	 * 遮蔽
	 */
	BLANKOUT("BLANKOUT"),
	/**
	 * 诊断中
	 */
	DIAGNOSING("DIAGNOSING"),
	
	/**
	 * Kept last: out-of-range codes in toReportStatusLabel fall back here.
	 */
	NULL(null);
	private String label;
	private ReportStatus(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
