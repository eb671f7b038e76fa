/*
 * Carries the inputs a waveform renderer needs: the draw rectangle, per-lead origin coordinates,
 * per-lead sample arrays with matching per-sample X offsets, the sample rate, the record length
 * and an amplitude scale ratio. The lists and origin arrays are read by lead index in parallel, so
 * entry i of each belongs to the same lead. Getters return the stored references as set, without
 * copying.
 */
package com.dallatec.ecg110.picture;

import android.graphics.Rect;

import com.dallatec.util.StringUtils;

import java.util.List;

/***
 * 图像生成函数参数类
 *
 */
public class PicParams {

    /***
     * 每通道波形显示时的X起点
     */
    private float[] leadOriginX;

    /***
     * 每通道波形显示时的Y起点
     */
    private int[] leadOriginY;

    /***
     * 波形数据
     */
    private List<short[]> waveSamples;

    /***
     * 每点的X偏移
     */
    private List<int[]> xOffsets;

    /***
     * 绘图区域
     */
    private Rect drawArea;

    /**
     * Sampling rate (samples per second) and record length (seconds); WaveDrawer reads the draw
     * area, origins, samples and offsets from this object.
     */
    private int sampleRate;

    private int recordSeconds;

    /**
     * Cached scale; starts at 2.52, which equals the default 2520/1000 ratio, and is overwritten
     * by getScaleFactor.
     */
    private float scaleFactor;

    /**
     * Numerator and denominator are kept as text and parsed again on each getScaleFactor call.
     */
    private String scaleNumerator = "2520";

    private String scaleDenominator = "1000";

    public PicParams() {
        scaleFactor = 2.52f;
    }

    public List<short[]> getWaveSamples() {
        return waveSamples;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setDrawArea(Rect drawArea) {
        this.drawArea = drawArea;
    }

    public void setScaleNumerator(String scaleNumerator) {
        this.scaleNumerator = scaleNumerator;
    }

    public void setWaveSamples(List<short[]> waveSamples) {
        this.waveSamples = waveSamples;
    }

    public void setLeadOriginX(float[] leadOriginX) {
        this.leadOriginX = leadOriginX;
    }

    public void setLeadOriginY(int[] leadOriginY) {
        this.leadOriginY = leadOriginY;
    }

    public List<int[]> getXOffsets() {
        return xOffsets;
    }

    public void setRecordSeconds(int recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public void setScaleDenominator(String scaleDenominator) {
        this.scaleDenominator = scaleDenominator;
    }

    public void setXOffsets(List<int[]> xOffsets) {
        this.xOffsets = xOffsets;
    }

    public int[] getLeadOriginY() {
        return this.leadOriginY;
    }

    public Rect getDrawArea() {
        return this.drawArea;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }


    public int getRecordSeconds() {
        return this.recordSeconds;
    }

    public float[] getLeadOriginX() {
        return this.leadOriginX;
    }

    /**
     * Recomputes numerator divided by denominator whenever both are non-blank, e.g. "2520" and
     * "1000" give 2.52; if either is blank the last stored value is returned. Non-numeric text
     * makes Float.parseFloat throw NumberFormatException, and a "0" denominator yields an infinite
     * or NaN float rather than an exception.
     */
    public float getScaleFactor() {
        if (!StringUtils.isBlank(this.scaleNumerator) && !StringUtils.isBlank(this.scaleDenominator)) {
            this.scaleFactor = Float.parseFloat(this.scaleNumerator) / Float.parseFloat(this.scaleDenominator);
        }
        return scaleFactor;
    }


}
