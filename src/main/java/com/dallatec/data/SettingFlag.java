/*
 * One public byte flag preset to 1; RecordInfo holds it as modeInfo.
 */
package com.dallatec.data;

public class SettingFlag {

	public byte flag = 1;
}
