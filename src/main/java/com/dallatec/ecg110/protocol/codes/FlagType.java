/*
 * Report hold types, each carrying its one-letter code; parsing falls back to R.
 */
package com.dallatec.ecg110.protocol.codes;

/**
 * 报告暂存类型
 */
public enum FlagType {
	R("R"),
	E("E");
	private String code;
	private FlagType(String code){
		this.code = code;
	}
	public String getCode(){ return code;}
}
