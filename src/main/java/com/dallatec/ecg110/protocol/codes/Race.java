/*
 * Race values whose labels equal their names; ReportUtils stores their ordinals and falls back to
 * UNKNOWN, so reordering changes saved codes.
 */
package com.dallatec.ecg110.protocol.codes;

/**
 * 民族
 */
public enum Race {
	UNKNOWN("UNKNOWN"),
	ORIENTAL("ORIENTAL"),
	CAUCASIAN("CAUCASIAN"),
	BLACK("BLACK"),
	INDIAN("INDIAN"),
	MONGOLIAN("MONGOLIAN"),
	HISPANIC("HISPANIC"),
	ASIAN("ASIAN"),
	PACIFIC("PACIFIC"),
	CHINESE("CHINESE"),
	MALAY("MALAY"),
	OTHER("OTHER");
	
	private String label;
	private Race(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
