/*
 * Print states of a report, each label matching its constant name.
 */
package com.dallatec.ecg110.protocol.codes;

public enum PrintState {
	UNPRINTED("UNPRINTED"),
	PRINTED("PRINTED");
	
	private String label;
	private PrintState(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
