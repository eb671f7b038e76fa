package com.dallatec.interpret;

/**
 * the average results of measurements：12-leads averages, time, voltage, and axis 
 * 
 */
public class EcgPropAvg {
	//the mean beat to beat
	public short RR = 0;
	//P wave duration
	public short  Pd = 0;
	//PR interval
	public short  PR = 0;
	//QRS duration
	public short  QRS = 0;
	//QT interval
	public short  QT = 0;
	//corrected QT interval
	public short  QTc = 0;
	//RV5 amplitude
	public short  RV5 = 0;
	//RV6 amplitude
	public short  RV6 = 0;
	//SV1 amplitude
	public short  SV1 = 0;
	//SV2 amplitude
	public short  SV2 = 0;
	//0:P axis  1: QRS axis   2: T axis
	public short[]  Axis = new short[3];
}
