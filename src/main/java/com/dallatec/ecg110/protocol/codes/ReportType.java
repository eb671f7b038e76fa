/*
 * Report type codes, each carrying a value string equal to its constant name.
 */
package com.dallatec.ecg110.protocol.codes;

public enum ReportType {
	
	ECG12("ECG12"),
	DE12("DE12"),
	DP10("DP10"),
	DP12("DP12"),
	DX12("DX12"),
	DE15("DE15"),
	DEMO("DEMO");
	private String value = null;
	private ReportType(String value){
		this.value = value;
	}
	public String getValue(){
		return value;
	}
}
