package com.dallatec.interpret;

/**
 * analysis result class
 * 
 */
public class ClassExer{
	/**
	 * class code<br />
	 * nClass 0: normal
	 */
	public short nClass;
}
