/*
 * Single public version byte preset to 1; RecordInfo embeds one as versionInfo.
 */
package com.dallatec.data;

public class ProtocolVersion {

	public byte version = 1;
}
