/*
 * Holds one channel's samples, their rectangle and source name, plus the ratio of the report's
 * sampling resolution to its AD resolution multiplier.
 */
package com.dallatec.custom.wave;

import android.graphics.Rect;

import com.dallatec.analysis.EcgReportFile;
import com.dallatec.util.StringUtils;

public class WaveConfig {
	private Rect dataRect;
	private int channel;
	/**
	 * Defaults to 2.52 and is kept when either report string is blank.
	 */
	private float resolutionRatio = 2520.0f/1000.0f; 
	private short[] data;
	private String sourceName;
	private String samplingResolution = "2520";
	private String adResolutionMultiplier = "1000";
	
	
	/**
	 * Leaves the rect, data and name null and the channel 0, with the default ratio.
	 */
	public WaveConfig(){
		
	}
	
	public WaveConfig(Rect rect, int channel, short[] data,String sourceName, EcgReportFile report){
		this.dataRect = rect;
		this.channel = channel;
		this.data = data;
		this.sourceName = sourceName;
		samplingResolution = report.getEcgFile().getmEcgDataInfo().getSamplingResolution();
		adResolutionMultiplier = report.getEcgFile().getmEcgDataInfo().getEDAN_ADResolutionMultiplier();
		// Both strings must parse as floats or parseFloat throws; "2520" over "1000" gives 2.52,
		// and a divisor of "0" gives infinity.
		if(!StringUtils.isBlank(samplingResolution) && !StringUtils.isBlank(adResolutionMultiplier)) 
			this.resolutionRatio = Float.parseFloat(samplingResolution)/Float.parseFloat(adResolutionMultiplier);
	}
	
	public Rect getDataRect() {
		return dataRect;
	}
	public void setDataRect(Rect dataRect) {
		this.dataRect = dataRect;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getChannel() {
		return channel;
	}
	public float getResolutionRatio() {
		return resolutionRatio;
	}
	public short[] getData() {
		return data;
	}
	public String getSourceName() {
		return sourceName;
	}
}
