/*
 * One public byte flag preset to 1; RecordInfo holds one as flagInfo.
 */
package com.dallatec.data;

public class ConfigFlag {

	public byte flag = 1;
}
