/*
 * Consultation states, each carrying a label string identical to its constant name.
 */
package com.dallatec.ecg110.protocol.codes;

public enum ConsultState {
	NONCONSULT("NONCONSULT"),
	CONSULTING("CONSULTING"),
	CONSULTED("CONSULTED");
	private String label;
	private ConsultState(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
