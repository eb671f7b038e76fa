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

	    // With no context nothing is written to the record.
	    if(context == null) return;
	    ReCodeString m_pReCodeString = new ReCodeString(context);

	    // heartbeat class code - Chinese
		strRC = new String[diag.mRcount[0]];
		for(i = 0; i < diag.mRcount[0]; i++) {
			strRC[i] = m_pReCodeString.GetChDiagnosis(diag.mRcodeEx[i].nCode);
		}
		
		// output what you need
		for(i = 0; i < diag.mRcount[0]; i++) {
			if(i == 0)
				strOut = strRC[i];
			else
				strOut = strOut + " \r\n" + strRC[i];
			strOut += m_pReCodeString.getDiagLead(diag.mRcodeEx[i].nLeads);
			// Snapshot taken before any lead-off note, so a later code's text replaces an earlier
			// note.
			strWithoutLeadoff = strOut;
			
			// code 113: lead-off
			if(diag.mRcodeEx[i].nCode == 113) {
				strOut += " \r\n" + m_pReCodeString.getLeadoffStr();
			}
		}

		// normaled class -Chinese
		strNormal = m_pReCodeString.getNormalDiagStr();
		// Class 0 appends the normal text; any other class drops the lead-off note of the last
		// code.
		if(diag.mClassExer.nClass == 0)
			strOut += " \r\n" + strNormal;
		else
			// otherwise the text ends without the lead-off note of the last code
			strOut = strWithoutLeadoff;
		
		
		strOut += "\r\n";
		// output
		System.arraycopy(strOut.getBytes(), 0, ecgRecord.report.diagnosis, 0, strOut.getBytes().length);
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
		ecgRecord.waveData.templateCount = (short)mC;
		for(i = 0; i < 12; i++) {
			// Each lead's template is nFs*6/5 samples, e.g. 600 at 500 Fs, matching the buffer
			// EcgDiag1 allocates.
			for(j = 0; j < nFs*6/5; j++) {
				ecgRecord.waveData.templateData[i][j] = diag.mEcgTemplate.pnTempData[i*(nFs*6/5) + j];
			}
		}
		
		// read meansure data
		for(i = 0; i < 12; i++) {
			// mFeaturePos holds 21 positions per lead; only six of them are copied.
			ecgRecord.waveData.featurePos0[i] = (short) diag.mFeaturePos[i*21 + 0];
			ecgRecord.waveData.featurePos3[i] = (short) diag.mFeaturePos[i*21 + 3];
			ecgRecord.waveData.featurePos15[i] = (short) diag.mFeaturePos[i*21 + 15];
			ecgRecord.waveData.featurePos16[i] = (short) diag.mFeaturePos[i*21 + 16];
			ecgRecord.waveData.featurePos17[i] = (short) diag.mFeaturePos[i*21 + 17];
			ecgRecord.waveData.featurePos20[i] = (short) diag.mFeaturePos[i*21 + 20];
			ecgRecord.waveData.pa1[i] = diag.mEcgProp[i].Pa1;
			ecgRecord.waveData.pa2[i] = diag.mEcgProp[i].Pa2;
			ecgRecord.waveData.ra1[i] = diag.mEcgProp[i].Ra1;
			ecgRecord.waveData.ra2[i] = diag.mEcgProp[i].Ra2;
			ecgRecord.waveData.sa1[i] = diag.mEcgProp[i].Sa1;
			ecgRecord.waveData.sa2[i] = diag.mEcgProp[i].Sa2;
			ecgRecord.waveData.ta1[i] = diag.mEcgProp[i].Ta1;
			ecgRecord.waveData.ta2[i] = diag.mEcgProp[i].Ta2;
			ecgRecord.waveData.qd[i] = diag.mEcgProp[i].Qd;
			ecgRecord.waveData.rd1[i] = diag.mEcgProp[i].Rd1;
			ecgRecord.waveData.rd2[i] = diag.mEcgProp[i].Rd2;
			ecgRecord.waveData.vat[i] = diag.mEcgProp[i].VAT;
			ecgRecord.waveData.stj[i] = diag.mEcgProp[i].STj;
			ecgRecord.waveData.st1[i] = diag.mEcgProp[i].ST1;
			ecgRecord.waveData.st2[i] = diag.mEcgProp[i].ST2;
			ecgRecord.waveData.st3[i] = diag.mEcgProp[i].ST3;
			ecgRecord.waveData.st20[i] = diag.mEcgProp[i].ST20;
			ecgRecord.waveData.st40[i] = diag.mEcgProp[i].ST40;
			ecgRecord.waveData.st60[i] = diag.mEcgProp[i].ST60;
			ecgRecord.waveData.st80[i] = diag.mEcgProp[i].ST80;
			ecgRecord.waveData.qrs[i] = diag.mEcgProp[i].QRS;
			ecgRecord.waveData.pr[i] = diag.mEcgProp[i].PR;
			ecgRecord.waveData.qt[i] = diag.mEcgProp[i].QT;
			ecgRecord.waveData.qa[i] = diag.mEcgProp[i].Qa;
			ecgRecord.waveData.ua[i] = diag.mEcgProp[i].Ua;
			ecgRecord.waveData.pd[i] = diag.mEcgProp[i].Pd;
			ecgRecord.waveData.sd1[i] = diag.mEcgProp[i].Sd1;
			ecgRecord.waveData.sd2[i] = diag.mEcgProp[i].Sd2;
			ecgRecord.waveData.td[i] = diag.mEcgProp[i].Td;
			ecgRecord.waveData.ud[i] = diag.mEcgProp[i].Ud;

			for(j = 0; j < 8; j++) {
				ecgRecord.waveData.qrsType[i][j] = diag.mEcgProp[i].QRStype[j];
			}
		}
		
		//write average measure information
		ecgRecord.waveData.featurePos0[12] = diag.mFianlFeaturePos[0];
		ecgRecord.waveData.featurePos3[12] = diag.mFianlFeaturePos[1];
		ecgRecord.waveData.featurePos15[12] = diag.mFianlFeaturePos[2];
		ecgRecord.waveData.featurePos16[12] = diag.mFianlFeaturePos[3];
		ecgRecord.waveData.featurePos17[12] = diag.mFianlFeaturePos[4];
		ecgRecord.waveData.featurePos20[12] = diag.mFianlFeaturePos[5];

		// A negative interval is clamped so the heart rate becomes 0 instead of negative.
		if(diag.mEcgTemplate.nRR < 0) diag.mEcgTemplate.nRR = 0;
		if(diag.mEcgTemplate.nRR == 0) 
			ecgRecord.waveData.average.heartRate = 0;
		else
			ecgRecord.waveData.average.heartRate = (short) (nFs*60/diag.mEcgTemplate.nRR);

		ecgRecord.waveData.average.pd = diag.mEcgPropAvg.Pd;
		ecgRecord.waveData.average.pr = diag.mEcgPropAvg.PR;
		ecgRecord.waveData.average.qrs = diag.mEcgPropAvg.QRS;
		ecgRecord.waveData.average.qt = diag.mEcgPropAvg.QT;
		ecgRecord.waveData.average.qtc = diag.mEcgPropAvg.QTc;
		ecgRecord.waveData.average.rv5 = diag.mEcgPropAvg.RV5;
		ecgRecord.waveData.average.rv6 = diag.mEcgPropAvg.RV6;
		ecgRecord.waveData.average.sv1 = diag.mEcgPropAvg.SV1;
		ecgRecord.waveData.average.sv2 = diag.mEcgPropAvg.SV2;
		ecgRecord.waveData.average.pAxis = diag.mEcgPropAvg.Axis[0];
		ecgRecord.waveData.average.qrsAxis = diag.mEcgPropAvg.Axis[1];
		ecgRecord.waveData.average.tAxis = diag.mEcgPropAvg.Axis[2];
		ecgRecord.waveData.average.rr = diag.mEcgPropAvg.RR;
	}
}
