package com.dallatec.interpret;

/**
 * Template output<br /><br />
 * 
 * template length: 1.2 s of samples per lead
 */
public class EcgTemplate{
	/**
	 * Templates waveform data <br /><br />

	 * data len = (int) (nFs * 1.2) * 12  -  one template per lead
	 */
	public short[] pnTempData;
	
	//average heartbeat interval
	public short nAverageRR;
	//the minimum heartbeat interval
	public short nMinRR;
	
	//heartbeat noise level
	public short nQRSb;
	//width
	public short nWidth;
	//beat-to-beat interval in samples
	public short nRR;
}
