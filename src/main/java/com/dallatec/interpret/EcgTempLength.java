package com.dallatec.interpret;

/**
 * The length of the template 
 * 
 */
public class EcgTempLength {
	/*
	  * template start position
	  */
	public short nTempBegin;
	/*
	  * template end position
	  */
	public short nTempEnd;
	/*
	  * template version information
	  */
	public short nVersion;
}
