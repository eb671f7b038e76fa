package com.dallatec.interpret;

/**
 * the measurements of one lead: amplitudes, durations and intervals, and the QRS morphology
 * (field names are read by name, keep them as they are)
 */
public class EcgProp {
	public short Pa1, Pa2, Ra1, Ra2, Sa1, Sa2, Ta1, Ta2, Qd, Rd1, Rd2, VAT;
	public short STj, ST1, ST2, ST3, ST20, ST40, ST60, ST80;
	public short QRS, PR, QT, Qa, Ua, Pd, Sd1, Sd2, Td, Ud;
	public byte[] QRStype = new byte[8];
}
