/*
 * Copies the native ECG analysis results held in an ECGDiag into an EcgRecord.
 * convertDiagToDiagStr turns the rhythm codes into report text through ReCodeString and writes its
 * bytes into the report payload. convertDiagToMeasureInfo copies the per-lead templates, the
 * per-lead measurements and the overall parameters into waveData. Neither method calls the other,
 * and both read diag only, except that a negative template RR is clamped to zero in place.
 */
package com.dallatec.interpret;

import android.content.Context;

import com.dallatec.data.EcgRecord;

/**
 * Filter diagnostic data(String and Struct)
 * 
 */
public class ConvertDiagToEcgStruct {
	/**
	 * Convert diagnostic restults into String and store.
	 * @param context -context
	 * @param ecgRecord -EcgRecord class, report area
	 * @param diag -analysis result class
	 */
	public static void convertDiagToDiagStr(Context context, EcgRecord ecgRecord, ECGDiag diag) {
	    int i;
	    String[] strRC = null;
	    String strOut = "";
	    String strWithoutLeadoff = "";
	    String strNormal = "";

	    // Without a context no ReCodeString can be built, so the method returns and the payload
	    // keeps its old bytes.
	    if(context == null) return;
	    ReCodeString m_pReCodeString = new ReCodeString(context);

	    // heartbeat class code - Chinese
		strRC = new String[diag.mRcount[0]];
		// Only the first mRcount[0] entries are read, so the count must not exceed
		// mRcodeEx.length.
		for(i = 0; i < diag.mRcount[0]; i++) {
			strRC[i] = m_pReCodeString.GetChDiagnosis(diag.mRcodeEx[i].nCode);
		}
		
		// output what you need
		for(i = 0; i < diag.mRcount[0]; i++) {
			// Entries are joined with " \r\n", and each one is followed by its lead text, which is
			// built from nLeads.
			if(i == 0)
				strOut = strRC[i];
			else
				strOut = strOut + " \r\n" + strRC[i];
			strOut += m_pReCodeString.getDiagLead(diag.mRcodeEx[i].nLeads);
			// The snapshot is taken before this entry's lead-off note. Notes added for earlier
			// entries are already in strOut, so the snapshot differs from strOut only when the
			// current code is 113.
			strWithoutLeadoff = strOut;
			
			// code 113: lead-off
			if(diag.mRcodeEx[i].nCode == 113) {
				strOut += " \r\n" + m_pReCodeString.getLeadoffStr();
			}
		}

		// normaled class -Chinese
		strNormal = m_pReCodeString.getNormalDiagStr();
		// Example with no codes: class 0 gives " \r\n" plus the normal text and a final "\r\n",
		// while any other class gives just "\r\n".
		if(diag.mClassExer.nClass == 0)
			strOut += " \r\n" + strNormal;
		else
			// otherwise the text ends without the lead-off note of the last code
			strOut = strWithoutLeadoff;
		
		
		// The bytes use the platform default charset and are written from offset 0. The payload
		// must be at least that long, or arraycopy throws. Payload bytes past the text keep their
		// old values.
		strOut += "\r\n";
		// output
		System.arraycopy(strOut.getBytes(), 0, ecgRecord.report.payload, 0, strOut.getBytes().length);
	}

	/**
	 * Convert ECG diagnotic results into waveform data<br />
	 * the main outputs are divided as follow 2 parts: <br />
	 * per lead: template waveform, feature positions and measurements (12 leads) <br />
	 * average wave data, overall properties(heartbeat rate, time properties , voltage properties, axis)
	 * 
	 * @param ecgRecord - EcgRecord class
	 * @param diag - analysis result class
	 */
	public static void convertDiagToMeasureInfo(EcgRecord ecgRecord, ECGDiag diag) {
		int i, j;
		int nFs = diag.mEcgInput.nFs;
		int mC = 1;

		// read template
		ecgRecord.waveData.version = (short)mC;
		// nFs fixes the template length at nFs*6/5 samples per lead. For example, nFs 500 gives
		// 600 samples, with lead i starting at i*600 in pnTempData.
		for(i = 0; i < 12; i++) {
			for(j = 0; j < nFs*6/5; j++) {
				ecgRecord.waveData.waveforms[i][j] = diag.mEcgTemplate.pnTempData[i*(nFs*6/5) + j];
			}
		}
		
		// read meansure data
		for(i = 0; i < 12; i++) {
			// mFeaturePos holds 21 ints per lead. Only offsets 0, 3, 15, 16, 17 and 20 are read,
			// and the short cast keeps only the low 16 bits.
			ecgRecord.waveData.hrValues[i] = (short) diag.mFeaturePos[i*21 + 0];
			ecgRecord.waveData.pDurations[i] = (short) diag.mFeaturePos[i*21 + 3];
			ecgRecord.waveData.prIntervals[i] = (short) diag.mFeaturePos[i*21 + 15];
			ecgRecord.waveData.qrsDurations[i] = (short) diag.mFeaturePos[i*21 + 16];
			ecgRecord.waveData.qtIntervals[i] = (short) diag.mFeaturePos[i*21 + 17];
			ecgRecord.waveData.qtcIntervals[i] = (short) diag.mFeaturePos[i*21 + 20];
			ecgRecord.waveData.measure01[i] = diag.mEcgProp[i].Pa1;
			ecgRecord.waveData.measure02[i] = diag.mEcgProp[i].Pa2;
			ecgRecord.waveData.measure03[i] = diag.mEcgProp[i].Ra1;
			ecgRecord.waveData.measure04[i] = diag.mEcgProp[i].Ra2;
			ecgRecord.waveData.measure05[i] = diag.mEcgProp[i].Sa1;
			ecgRecord.waveData.measure06[i] = diag.mEcgProp[i].Sa2;
			ecgRecord.waveData.measure07[i] = diag.mEcgProp[i].Ta1;
			ecgRecord.waveData.measure08[i] = diag.mEcgProp[i].Ta2;
			ecgRecord.waveData.measure09[i] = diag.mEcgProp[i].Qd;
			ecgRecord.waveData.measure10[i] = diag.mEcgProp[i].Rd1;
			ecgRecord.waveData.measure11[i] = diag.mEcgProp[i].Rd2;
			ecgRecord.waveData.measure12[i] = diag.mEcgProp[i].VAT;
			ecgRecord.waveData.measure13[i] = diag.mEcgProp[i].STj;
			ecgRecord.waveData.measure14[i] = diag.mEcgProp[i].ST1;
			ecgRecord.waveData.measure15[i] = diag.mEcgProp[i].ST2;
			ecgRecord.waveData.measure16[i] = diag.mEcgProp[i].ST3;
			ecgRecord.waveData.measure17[i] = diag.mEcgProp[i].ST20;
			ecgRecord.waveData.measure18[i] = diag.mEcgProp[i].ST40;
			ecgRecord.waveData.measure19[i] = diag.mEcgProp[i].ST60;
			ecgRecord.waveData.measure20[i] = diag.mEcgProp[i].ST80;
			ecgRecord.waveData.measure21[i] = diag.mEcgProp[i].QRS;
			ecgRecord.waveData.measure22[i] = diag.mEcgProp[i].PR;
			ecgRecord.waveData.measure23[i] = diag.mEcgProp[i].QT;
			ecgRecord.waveData.measure24[i] = diag.mEcgProp[i].Qa;
			ecgRecord.waveData.measure25[i] = diag.mEcgProp[i].Ua;
			ecgRecord.waveData.measure26[i] = diag.mEcgProp[i].Pd;
			ecgRecord.waveData.measure27[i] = diag.mEcgProp[i].Sd1;
			ecgRecord.waveData.measure28[i] = diag.mEcgProp[i].Sd2;
			ecgRecord.waveData.measure29[i] = diag.mEcgProp[i].Td;
			ecgRecord.waveData.measure30[i] = diag.mEcgProp[i].Ud;

			// Eight QRStype entries are copied per lead, so each labels row needs at least eight
			// slots.
			for(j = 0; j < 8; j++) {
				ecgRecord.waveData.labels[i][j] = diag.mEcgProp[i].QRStype[j];
			}
		}
		
		//write average measure information
		ecgRecord.waveData.hrValues[12] = diag.mFianlFeaturePos[0];
		// Index 12 comes after the twelve per-lead slots, so each of these arrays needs at least
		// 13 entries. The six mFianlFeaturePos values fill them in order.
		ecgRecord.waveData.pDurations[12] = diag.mFianlFeaturePos[1];
		ecgRecord.waveData.prIntervals[12] = diag.mFianlFeaturePos[2];
		ecgRecord.waveData.qrsDurations[12] = diag.mFianlFeaturePos[3];
		ecgRecord.waveData.qtIntervals[12] = diag.mFianlFeaturePos[4];
		ecgRecord.waveData.qtcIntervals[12] = diag.mFianlFeaturePos[5];

		// Clamping a negative nRR to zero means the zero check below covers it too, which avoids a
		// division by zero and a negative rate. For example, nFs 500 and nRR 400 give 500*60/400 =
		// 75.
		if(diag.mEcgTemplate.nRR < 0) diag.mEcgTemplate.nRR = 0;
		if(diag.mEcgTemplate.nRR == 0) 
			ecgRecord.waveData.wholeParams.heartRate = 0;
		else
			ecgRecord.waveData.wholeParams.heartRate = (short) (nFs*60/diag.mEcgTemplate.nRR);

		// These overall values come from mEcgPropAvg, not from the index-12 entries written above.
		ecgRecord.waveData.wholeParams.pDuration = diag.mEcgPropAvg.Pd;
		ecgRecord.waveData.wholeParams.prInterval = diag.mEcgPropAvg.PR;
		ecgRecord.waveData.wholeParams.qrsDuration = diag.mEcgPropAvg.QRS;
		ecgRecord.waveData.wholeParams.qtInterval = diag.mEcgPropAvg.QT;
		ecgRecord.waveData.wholeParams.qtcInterval = diag.mEcgPropAvg.QTc;
		ecgRecord.waveData.wholeParams.rv5Amplitude = diag.mEcgPropAvg.RV5;
		ecgRecord.waveData.wholeParams.rv6Amplitude = diag.mEcgPropAvg.RV6;
		ecgRecord.waveData.wholeParams.sv1Amplitude = diag.mEcgPropAvg.SV1;
		ecgRecord.waveData.wholeParams.sv2Amplitude = diag.mEcgPropAvg.SV2;
		ecgRecord.waveData.wholeParams.pAxis = diag.mEcgPropAvg.Axis[0];
		ecgRecord.waveData.wholeParams.qrsAxis = diag.mEcgPropAvg.Axis[1];
		ecgRecord.waveData.wholeParams.tAxis = diag.mEcgPropAvg.Axis[2];
		ecgRecord.waveData.wholeParams.rrInterval = diag.mEcgPropAvg.RR;
	}
}
