/*
 * Device names used in settings, each carrying its display label string.
 */
package com.dallatec.ecg110.protocol.codes;

/**
 * 	设置中的设备名称
 */
public enum DeviceName {
	DAT_110("EDAN：110"),
	DAT_111("EDAN：111");
	
	private String label;
	private DeviceName(String label){
		this.label = label;
	}
	public String getLabel(){
		return label;
	}
}
