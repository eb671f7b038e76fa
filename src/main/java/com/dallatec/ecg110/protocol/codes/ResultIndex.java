/*
 * Report result slots one to seven; getValue gives a 1-based number, one more than the ordinal.
 */
package com.dallatec.ecg110.protocol.codes;

/**
 * 报告结果索引
 */
public enum ResultIndex {
	RESULT_1(1),
	RESULT_2(2),
	RESULT_3(3),
	RESULT_4(4),
	RESULT_5(5),
	RESULT_6(6),
	RESULT_7(7);
	private int value;
	ResultIndex(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
}
