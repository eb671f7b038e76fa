/*
 * Holds the report's page geometry and scale settings: the layout type, the content rectangle,
 * pixels per grid unit, lead names and per-row origin coordinates, plus paper speed and amplitude.
 * ReportPicture fills it during construction and reads its labels for the scale text. WavePainter
 * reads paper speed, amplitude and pixel scale to derive its scales.
 */
package com.dallatec.ecg110.picture;

import android.graphics.Rect;

import java.util.List;

/**
 * Holds the page geometry and scale settings shared by the painter and the report view.
 */
public class WaveformLayout {

	private ReportLayoutType reportType = null;
	
	/**
	 * Both origin arrays are indexed by row, with the twelve leads first and then rhythm rows; y
	 * values are whole pixels.
	 */
	private float leadOriginX[] = null;
	private int leadOriginY[] = null;
	/** List of lead names **/
	private List<String> leadNames = null;

	/**
	 * Pixels per grid unit; WavePainter divides it by 5 for its vertical scale and multiplies it
	 * by speed for its time scale.
	 */
	private float pixelScale;
	private Rect contentRect;
	
	private float waveTop = 0.0f;
	/** The time starting the displayed section. */
	private float startTime = 0.0f;
	/** The time ending the displayed section. */
	private float endTime = 0f;
	private float gridHeight = 0f;
	/**
	 * 走纸速度 (mm/s)
	 */
	private float paperSpeed = 0f;
	private float amplitude = 0f;

	/**
	 * The absolute difference gives the same result whichever of the two times is larger.
	 */
	public float getDuration() {
		return Math.abs(startTime - endTime);
	}

	public void setGridHeight(float gridHeight) {
		this.gridHeight = gridHeight;
	}

	/**
	 * The given Rect itself is stored, so later changes to it show up here.
	 */
	public void setContentRect(Rect rect) {
		this.contentRect = rect;
	}

	public void setReportType(ReportLayoutType reportType){
		this.reportType = reportType;
	}
	
	public void setLeadNames(List<String> names) {
		this.leadNames = names;
	}

	public void setLeadOriginX(float leadOriginX[]) {
		this.leadOriginX = leadOriginX;
	}

	public void setLeadOriginY(int[] leadOriginY) {
		this.leadOriginY = leadOriginY;
	}


	public float getGridHeight() {
		return gridHeight;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public float getEndTime() {
		return endTime;
	}

	public void setWaveTop(float waveTop) {
		this.waveTop = waveTop;
	}

	public float getWaveTop() {
		return waveTop;
	}

	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}

	public float getStartTime() {
		return startTime;
	}

	/**
	 * ReportPicture passes its gain field here, which holds the report print speed setting.
	 */
	public void setPaperSpeed(float paperSpeed) {
		this.paperSpeed = paperSpeed;
	}

	public float getPaperSpeed() {
		return paperSpeed;
	}

	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}
	

	/**
	 * Matches within 0.05 of 5, 12.5, 25 or 50; any other value, including 0, is labelled 25.
	 */
	public String getPaperSpeedLabel() {
		String sens = "25";
		if(Math.abs(paperSpeed - 5.0f) < 0.05){
			sens = "5";
		}else if(Math.abs(paperSpeed - 12.5) < 0.05){
			sens = "12.5";
		}else if(Math.abs(paperSpeed - 25f) < 0.05){
			sens = "25";
		}else if(Math.abs(paperSpeed - 50f) < 0.05){
			sens = "50";
		}
		return sens;

	}
	
	/**
	 * 小格线间距
	 * 
	 * @param pixelScale
	 */
	public void setPixelScale(float pixelScale) {
		this.pixelScale = pixelScale;
	}


	public float getAmplitude() {
		return this.amplitude;
	}
	
	/**
	 * Matches within 0.05 of 2.5, 5, 10 or 20; any other value is labelled 10.
	 */
	public String getAmplitudeLabel() {
		String label = "10";
		if(Math.abs(this.amplitude - 2.5) < 0.05){
			label = "2.5";
		}else if(Math.abs(this.amplitude - 5.0f) < 0.05){
			label = "5";
		}else if(Math.abs(this.amplitude - 10.0f) < 0.05){
			label = "10";
		}else if(Math.abs(this.amplitude - 20f) < 0.05){
			label = "20";
		}
		return label;
	}


	/**
	 * 导联名称
	 * 
	 * @return
	 */
	public List<String> getLeadNames() {
		return leadNames;
	}

	/**
	 * 屏幕/画布内容区域矩阵
	 * 
	 * @return
	 */
	public Rect getContentRect() {
		return contentRect;
	}

	/**
	 * 原始坐标
	 * 
	 * @return
	 */
	public int[] getLeadOriginY() {
		return leadOriginY;
	}
	
	public float[] getLeadOriginX() {
		return leadOriginX;
	}

	public float getPixelScale() {
		return pixelScale;
	}
	
	public ReportLayoutType getReportType(){
		return reportType;
	}

}
