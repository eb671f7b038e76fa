/*
 * Synchronization states of a record, each label matching its constant name.
 */
package com.dallatec.ecg110.protocol.codes;

public enum SyncState {
	UNSYNCHRONIZED("UNSYNCHRONIZED"),
	SYNCHRONIZED("SYNCHRONIZED");
	private String label;
	private SyncState(String label){
		this.label = label;
	}
	public String getLabel(){return label;}
}
