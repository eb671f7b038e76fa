package com.dallatec.interpret;

import com.dallatec.util.NoOpSink;
import com.dallatec.util.SignalResampler;

/**
 * analysis diagnostic
 * 
 */
public class ECGDiag {
	
	static{
		// Loads the native library that implements Diag and Diag1.
		System.loadLibrary("it");
	}
	
	public EcgInput mEcgInput = null;
	public PatientAge mPatientAge = null;
	public short[] mFianlFeaturePos = null;
	public int[] mFeaturePos = null;
	public EcgProp[] mEcgProp = null;
	public EcgPropAvg mEcgPropAvg = null;
	public EcgTemplate mEcgTemplate = null;
	public EcgTempLength mEcgTempLength = null;
	public int[] mMcount = new int[1];
	public int[] mRcount = new int[1];
	public MCode[] mMCode = null;
	public RCodeEx[] mRcodeEx = null;
	public ClassExer mClassExer = null;
	public byte mLeadoff1 = 0;//0 no leadoff
	public byte mLeadoff2 = 0;//0 no leadoff
	
	/**
	 * Calculate measurement and template
	 */
	public native int Diag(EcgInput EcgInput, PatientAge PatientAge, byte Leadoff1,byte Leadoff2,short[] FianlFeaturePos, int[] FeaturePos,
				EcgProp[] EcgProp, EcgPropAvg EcgPropAvg, EcgTemplate EcgTemplate, EcgTempLength TempLength,
				int[] Mcount, int[] Rcount, MCode[] MCode, RCodeEx[]RCodeEx,ClassExer ClassExer);

	/**
	 * Calculate measurement and template and analysis different noises
	 */
	public native int Diag1(EcgInput EcgInput, PatientAge PatientAge,byte Leadoff1,byte Leadoff2, short[] FianlFeaturePos, int[] FeaturePos,
				EcgProp[] EcgProp, EcgPropAvg EcgPropAvg, EcgTemplate EcgTemplate, EcgTempLength TempLength,
				int[] Mcount, int[] Rcount, MCode[] MCode, RCodeEx[]RCodeEx,ClassExer ClassExer);

	/**
	 * package analysis waveform<br />
	 * runs EcgDiag1 on the samples; at 500 Fs it runs again on data resampled to 1000 Fs
	 * and keeps the rhythm codes, class and measurements of the first run, <br />
	 * after that, call function ConvertDiagToEcgStruct.convertDiagToDiagStr(Context, EcgRecord, ECGDiag); <br />
	 * to convert diagnostic results and store data
	 * 
	 * @param samples - sample data
	 * @param sampleRate - sample rate(Fs)
	 * @param leadoff - leadoff data
	 * @param patientAge - patient information
	 */
	public void EcgDiag(short[] samples, short sampleRate, short leadoff, PatientAge patientAge){
		//orginal sample rate
		EcgDiag1(samples, sampleRate, leadoff, patientAge);
		
		// References to the first run's results, because the second run replaces these fields with
		// new objects.
		int[] rCount = this.mRcount.clone();
		RCodeEx[]RCode = this.mRcodeEx;
		ClassExer classExer = this.mClassExer;
		EcgProp[] ecgProps = this.mEcgProp;
		EcgPropAvg ecgPropaAvg = this.mEcgPropAvg;
		
		//change to 1000 Fs
		if(sampleRate == 500){
			// The 1000 Fs run leaves its templates, feature positions and input in place while the
			// saved codes, class and measurements are restored.
			EcgDiag1(SignalResampler.upsample(samples), (short)1000, leadoff, patientAge);				
		
			this.mRcount = rCount;
			this.mRcodeEx = RCode;
			this.mClassExer = classExer;
			this.mEcgProp = ecgProps;
			this.mEcgPropAvg = ecgPropaAvg;
		}
	}
	
	/**
	 * package analysis waveform<br />
	 * analysis different noises, template, measure, <br />
	 * analysis meansure and heartbeat class, <br />
	 * at the given sample rate
	 * 
	 * @param samples - sample data, 8 leads one after another, 10 s each
	 * @param sampleRate - sample rate(Fs)
	 * @param leadoff - leadoff data
	 * @param patientAge - patient information
	 */
	public void EcgDiag1(short[] samples, short sampleRate, short leadoff, PatientAge patientAge) {
		mEcgInput = new EcgInput();
		mEcgInput.nFs = sampleRate;
		// The high byte of leadoff goes to mLeadoff2 and the low byte to mLeadoff1.
		mLeadoff2 = (byte) (leadoff >> 8);
		mLeadoff1 = (byte) (leadoff & 0xFF);
		NoOpSink.ignore("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6e90\u951f\u4fa5\u8fbe\u62f7\u5c0f\u951f\u65a4\u62f7-----------------\u951f\u65a4\u62f7" + samples.length);
		// Reorders lead-after-lead input into sample-interleaved order; samples must hold at least
		// nFs*10*8 values.
		mEcgInput.pnData = new short[mEcgInput.nFs*10 * 8];
		for(int i=0; i<mEcgInput.nFs*10; i++) {
			for(int j=0; j<8; j++) {
				mEcgInput.pnData[i*8+j] =  samples[j*mEcgInput.nFs*10+i];
			}
		}
		mPatientAge = patientAge;
		mFianlFeaturePos = new short[6];
		mFeaturePos = new int[12 * 21];
		mEcgProp = new EcgProp[12];
		for(int i = 0; i < 12; i++) {
			mEcgProp[i] = new EcgProp();
		}
		mEcgPropAvg = new EcgPropAvg();
		mEcgTemplate = new EcgTemplate();
		// 1.2 seconds per lead for 12 leads, e.g. 600*12 = 7200 at 500 Fs.
		mEcgTemplate.pnTempData = new short[(int) (sampleRate*1.2) * 12];
		mEcgTempLength = new EcgTempLength();
		// Code arrays have 10 slots each, which bounds the counts the native call returns.
		mMCode = new MCode[10];
		for(int i = 0; i < 10; i++) {
			mMCode[i] = new MCode();
		}
		mRcodeEx = new RCodeEx[10];
		for(int i = 0; i < 10; i++) {
			mRcodeEx[i] = new RCodeEx();
		}
		mClassExer = new ClassExer();

		// The return value of the native call is not checked.
		Diag(mEcgInput, mPatientAge,mLeadoff1,mLeadoff2, mFianlFeaturePos, mFeaturePos, mEcgProp, mEcgPropAvg, mEcgTemplate,
				mEcgTempLength, mMcount, mRcount, mMCode, mRcodeEx,mClassExer);
		
		
		return;
	}
	 
}
