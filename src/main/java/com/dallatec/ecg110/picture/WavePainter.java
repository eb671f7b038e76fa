package com.dallatec.ecg110.picture;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dallatec.util.ScreenMetrics;

/**
 * 基本波形绘制类
 */
public abstract class WavePainter {
	/** The text content of the report. */
	protected PicHead reportContent;

	/** Screen metrics of the device. */
	protected ScreenMetrics screenMetrics;

	/** Vertical scale derived from the amplitude setting. */
	protected float scale = 0f;
	protected float timeScale = 0.0f;

	/** Paint used for drawing without the need to recreate objects. */
	protected Paint paint = null;

	/** The colour used for the grid foreground. */
	protected int colorGrid = 0;
	/** The colour used for text. */
	protected int colorText = 0;	
	
	/** The colours used for drawing the axes */
	protected int colorAxis = 0;
	/** The colours used for drawing the Background */
	protected int colorBackground = 0;
	/** The colours used for drawing the Stroke Background */
	protected int colorStroke = 0;
	protected int colorMarker = 0;
	protected int colorLabel = 0;
	/** The default stroke width. */

	protected float strokeWidth = 1.5f;
	protected WaveformLayout layout ;
	protected PicParams waveGrid;
	
	public WavePainter(WaveformLayout layout,PicParams reportFormat){
		this.layout = layout;
		this.waveGrid = reportFormat;
		initialize();
	}

	public WavePainter(PicHead reportContent, WaveformLayout layout,PicParams reportFormat) {
		this.reportContent = reportContent;
		this.layout = layout;
		this.waveGrid = reportFormat;
		initialize();
	}

	private void initialize() {
		setScaleByGain(layout.getAmplitude());
		setTimeScale(layout.getPaperSpeed());
		
		paint = new Paint();
	}

	/**
	 * 
	 * 根据幅度档位计算纵向比例系数
	 * 
	 */
	public void setScaleByGain(float gain){
		
		// The vertical scale is pixels per mm / 5, times the amplitude step, times the sample
		// resolution / 1000. Any amplitude outside 2.5, 5, 10 and 20 keeps just ratio / 5.
		float sampleResultion = waveGrid.getScaleFactor();
		float ratio = layout.getPixelScale();
		scale = ratio / 5.0f;
		if(Math.abs(gain - 2.5f)< 0.05){
			scale = (float)(scale * 2.5 * sampleResultion / 1000.0);
		}else if(Math.abs(gain - 5.0f)< 0.05){
			scale = (float)(scale * 5 * sampleResultion / 1000.0);
		}else if(Math.abs(gain - 10.0f)< 0.05){
			scale = (float)(scale * 10 * sampleResultion / 1000.0);
		}else if(Math.abs(gain - 20.0f)< 0.05){
			scale = (float)(scale * 20 * sampleResultion / 1000.0);
		}        
	}
	
	protected abstract void drawTraces(Canvas canvas, int colorAxis);

	public void setLayout(WaveformLayout layout) {

		this.layout = layout;
	}

	public void setGrid(PicParams grid) {

		this.waveGrid = grid;
	}

	public void setTimeScale(float speed) {
		int timeDef = 5000;
		// The divisor is 2500 at 500 Hz and 5000 otherwise, including at 1000 Hz.
		int fs = waveGrid.getSampleRate();
		if (fs == 500) {
			timeDef = 2500;
		} else if (fs == 1000) {
			timeDef = 5000;
		}
		// Horizontal pixels per sample, for example 16.3 * 25 / 2500 ≈ 0.163 at 500 Hz.
		timeScale = layout.getPixelScale() * speed / timeDef;
	}

	protected abstract void drawLeadNames(Canvas canvas, int colorAxis);

	protected abstract void drawMarkers(Canvas canvas, int colorBackground);

	protected abstract void drawGrid(Canvas canvas, int colorText);

	protected abstract void drawBorders(Canvas canvas, int colour);
	
	public void setStrokeWidth(float width){
		this.strokeWidth = width;
	}
}
