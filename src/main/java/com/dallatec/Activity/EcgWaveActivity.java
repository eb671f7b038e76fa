/*
 * Shows a ten-unit window of one ECG lead, chosen by the "leadNum" setting, and lets the user page
 * through it with buttons or drag it by touch. onCreate opens a loading dialog and, only when
 * exactly twelve lead arrays are present, runs initViews and posts message 0 to WaveHandler.
 * initViews fixes the sample rate and start, then copies the window into sampleBuffers. Subclasses
 * build and lay out the wave views, which read those buffers through waveHolder. The static
 * startTime is shared by every instance, so a reopened screen keeps the last position.
 */
package com.dallatec.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallatec.R;
import com.dallatec.custom.TimeTextView;
import com.dallatec.ecg110.picture.EcgWaveFormView;
import com.dallatec.ecg110.protocol.codes.DeviceModel;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

abstract public class EcgWaveActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Drag states for onTouch; dragState holds one of these plus the pinch value 4 set by
	 * WaveScaleListener.
	 */
	static final int DRAG_NONE =0;

	static final int DRAG_DOWN =1;

	/**
	 * There is no state 2. A drag moves DRAG_NONE to DRAG_DOWN on press, and to DRAG_MOVED on the
	 * first move. WaveScaleListener sets 4 while a pinch runs, which stops the drag.
	 */
	static final int DRAG_MOVED =3;
	/**
	 * Reset to DRAG_DOWN on each press; a move only scrolls once this reaches DRAG_MOVED.
	 */
	int dragState=DRAG_NONE;
    /**
     * Order matters: samplesPerUnit, then checkDeviceModel and loadSampleRate (which may set
     * startTime), then loadLeads, which needs both samplesPerUnit and startTime to pick its slice.
     */
    private void initViews() {
    	timeView = null;	
    	timeView = (TimeTextView)findViewById(R.id.ecg_wave_timeview);
    	waveContainer=(LinearLayout)findViewById(R.id.ecg_wave_container);
    	listView=(ListView)findViewById(R.id.list_view);
    	leftButton=(Button)findViewById(R.id.left);
    	rightButton=(Button)findViewById(R.id.right);
    	screenMetrics=new ScreenMetrics(this);
    	this.screenFlag = screenMetrics.isLandscape();
    	screenWidth=screenMetrics.getScreenWidth();
    	remainHeight=getIntent().getIntExtra("remainHeight", 0);
    	gestureDetector=new GestureDetector(this, new WaveGestureListener(this));
    	scaleDetector=new ScaleGestureDetector(this, scaleListener);
    	waveContainer.requestFocus();
    	waveContainer.setOnTouchListener(this);
    	leftButton.setOnClickListener(this);
    	rightButton.setOnClickListener(this);
    	// Samples per unit of startTime; loadLeads multiplies by it, so it must be set before any
    	// window is copied.
    	samplesPerUnit=AecgAnalyseAcitivity2.ecgFile.getReport().getSampleFrequence();
        checkDeviceModel();
        loadSampleRate();
		// The stored setting is parsed as a lead index into the twelve arrays (default "1"); a
		// non-numeric value throws NumberFormatException here.
		loadLeads(new int[]{Integer.parseInt(AppSettings.getInstance().getString2("leadNum", "1", AppSettings.persistMode))});
		listView.setVisibility(View.VISIBLE);
	}
    
    /**
     * Pixel and time markers passed to timeView; startTimes must be allocated before setTimeRange
     * or updateTimePosition index it.
     */
    int[] xStartPositions;
    int[] xEndPositions=new int[1];
    float[] startTimes;
    float[] endTimes=new float[1];
    Rect waveRect;
    
	abstract void layoutWaveViews();

	private void releaseWaveViews(){
		try{

		waveContainer.removeAllViews();
		for(EcgWaveFormView view:waveViews){
			view.recycle();
		}
		waveViews.clear();
		
		if(waveHolder!=null&&waveHolder.getHolders()!=null&&waveHolder.getHolders().size()>0){
			for(WaveItemHolder item:waveHolder.getHolders()){
				item.waveView.recycleBitmaps();
			}
			waveHolder.getHolders().clear();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Both offsets are relative to startTime and clamped into the window. Example with
	 * startTime=20: sPos=3 gives 23, sPos=-1 gives 20, sPos=12 gives 30. End times are only
	 * clamped from above. Marker j sits one waveRect width to the right of marker j-1.
	 */
	public void setTimeRange(float sPos,float ePos){
		for(int j=0;j<xStartPositions.length;j++){
			xStartPositions[j]=waveRect.width()*j+waveRect.left+5;
			float d=startTime+ sPos;
			if(d<startTime) 
				d=startTime;
			if(d>(startTime+DEFAULT_WINDOWSIZE))
				d=startTime+ DEFAULT_WINDOWSIZE;
			startTimes[j]=d;
		}
		for(int j=0;j<xEndPositions.length;j++){
			xEndPositions[j]=waveRect.width()*j+waveRect.right;
			float d=startTime+ ePos;
			if(d>(startTime+DEFAULT_WINDOWSIZE))
				d=startTime+ DEFAULT_WINDOWSIZE;
			endTimes[j]=d;
		}
		timeView.setPosAndTime(xStartPositions,startTimes,xEndPositions,endTimes);
	}
	/**
	 * Converts a pixel drag into time and moves only the first marker pair. Example: width=1000,
	 * waveRect width 250, offset 100, startTimes[0]=20, startTime=20: d=20+10*100/1000=21,
	 * windowLen=2.5, upper limit 27.5, so start 21 and end 23.5. Later markers only copy the first
	 * start.
	 */
	private void updateTimePosition(int offset,int width){
		for(int i=0;i<startTimes.length;i++){
			if(i==0){
				float d=startTimes[i]+(float)DEFAULT_WINDOWSIZE*offset/(float)width;
				float windowLen=(float)waveRect.width()*DEFAULT_WINDOWSIZE/(float)width;
				if(d<startTime)
					d=startTime;
				if(d>(startTime+DEFAULT_WINDOWSIZE-windowLen))
					d=startTime+DEFAULT_WINDOWSIZE-windowLen;
				startTimes[i]=d;
				d=startTimes[i]+windowLen;
				endTimes[i]=d;
			}else{
				startTimes[i]=startTimes[0];
			}
		}
		timeView.setPosAndTime(xStartPositions,startTimes,xEndPositions,endTimes);
	}
	/**
	 * Window length in startTime units; loadLeads copies samplesPerUnit times this many samples,
	 * and the buttons step by half of it.
	 */
	private final static int DEFAULT_WINDOWSIZE=10;
	public int getWindowSize(){
		return DEFAULT_WINDOWSIZE;
	}
	public Rect getWaveRect(){
		return waveRect;
	}
	/**
	 * Its holders' wave views receive the sample buffers and the drag gradient updates.
	 */
	Wave12Adapter waveHolder;
    /**
     * The task object is not kept. Completion arrives through onDataLoaded.
     */
    final void startAsyncLoad(){
    	new WaveAsyncTask(this).execute();
    }
    /**
     * Runs off the UI thread: takes the wave area from the measured container, then builds the
     * views of the subclass layout.
     */
    void loadData(){
    	waveWidth=waveContainer.getWidth();
    	waveHeight=waveContainer.getHeight();
    	buildWaveViews();
    }
    /**
     * Runs after loadData finishes, so subclasses lay out views that buildWaveViews has already
     * created.
     */
    void onDataLoaded(){
    	layoutWaveViews();
    }
    public int getLeadCount(){
    	return leadCount;
    }
    /**
     * s and e are taken before startTime moves, so setTimeRange keeps the markers at the same
     * offsets inside the new window.
     */
    @Override
	public void onClick(View view) {
		String leadNum=AppSettings.getInstance().getString2("leadNum", "1", AppSettings.persistMode);
    	float s=startTimes[0]-startTime;
    	float e=endTimes[0]-startTime;
		switch(view.getId()){
		case R.id.left:
			// scrolling blocks repeat presses; nothing in this method clears it.
			if(scrolling) return;
			scrolling=true;
			showLoadingDialog();
			// Integer division steps by 5 units, clamped at 0.
			startTime -= DEFAULT_WINDOWSIZE / 2;
			if (startTime < 0)
				startTime = 0;
			for (EcgWaveFormView item : this.waveViews)
				item.setStartTime(startTime);
			if(waveTouchListener!=null){
				waveTouchListener.setLead(startTime);
			}
			// Must follow the startTime change, since loadLeads copies from the new start;
			// updateWaveData then pushes the fresh buffer to the holders.
			loadLeads(new int[]{Integer.parseInt(leadNum)});
			setTimeRange(s,e);
			updateWaveData();
			// Message 2 goes to WaveHandler after 10 ms.
			uiHandler.sendEmptyMessageDelayed(2, 10L);
			
			break;
		case R.id.right:
			if(scrolling) return;
			scrolling=true;
			showLoadingDialog();
			// Clamped so the window ends at sampleCount. Example: sampleCount=30, startTime=20
			// steps to 25, 35 > 30, so it returns to 20.
			startTime += DEFAULT_WINDOWSIZE / 2;
			if (startTime + DEFAULT_WINDOWSIZE > sampleCount)
				startTime = sampleCount - DEFAULT_WINDOWSIZE;
			for (EcgWaveFormView item : this.waveViews)
				item.setStartTime(startTime);
			if(waveTouchListener!=null){
				waveTouchListener.setLead(startTime);
			}
			loadLeads(new int[]{Integer.parseInt(leadNum)});
			setTimeRange(s,e);
			updateWaveData();
			uiHandler.sendEmptyMessageDelayed(2, 10L);
			break;
		}
	}
    abstract void buildWaveViews();
    abstract int getItemIndex(int x,int y);
    /**
     * The guard checks waveViews, but the delta goes to the holders' views.
     */
    private void scaleWaves(float delta){

    	if(waveViews.size()>0){
    		for(WaveItemHolder item:waveHolder.getHolders()){
    			item.waveView.updateGradient(null, null, delta);
    		}
    	}

    }
    @SuppressLint("HandlerLeak")
	Handler uiHandler =new WaveHandler(this);
    LoadingDialog loadingDialog;
    /**
     * Creates a new dialog on each call; the field keeps only the latest one, which is the one
     * onDestroy dismisses.
     */
    void showLoadingDialog(){
    	loadingDialog=new LoadingDialog(this);
    	loadingDialog.showMessage("", "");
    }
	@Override
	protected void onDestroy() {
		
		releaseWaveViews();
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
		NoOpSink.ignore("-----sub----onDestroy-----recycleBitmap-");
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the superclass handler and is reported as not handled.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_analyse_layout);
        showLoadingDialog();
        // With any lead count other than twelve, no views are initialised and the loading dialog
        // stays open.
        if(hasTwelveLeads()){
            initViews();
            uiHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
	void toggleControls(){
		// Hides both if either is visible, otherwise asks for both to be shown.
		boolean shown=leftButton.getVisibility()==View.VISIBLE||rightButton.getVisibility()==View.VISIBLE;
		setButtonsVisibility(shown?View.GONE:View.VISIBLE);
	}
	void setButtonsVisibility(int visibility){
		if(visibility==View.GONE){
			leftButton.setVisibility(visibility);
			rightButton.setVisibility(visibility);
		}else{
			// Shown only where paging is possible: left when startTime>0, right while startTime+10
			// < sampleCount. At startTime=0 left stays gone.
			if(startTime>0)
				leftButton.setVisibility(visibility);
			else 
				leftButton.setVisibility(View.GONE);
			if((startTime+DEFAULT_WINDOWSIZE)<sampleCount)
				rightButton.setVisibility(visibility);
			else 
				rightButton.setVisibility(View.GONE);
		}
	}
	@Override
    protected void onResume() {
      super.onResume();
    }
	@Override
    protected void onStart() {
       // Gives the touch listener the adapter's current holders each time the activity starts.
       if(waveHolder != null )
    	   waveTouchListener.setHolders(waveHolder.getHolders());
       super.onRestart();	
    }
	@Override
    protected void onStop() {
       super.onStop();
    } 
	ScaleGestureDetector scaleDetector;
	OnScaleGestureListener scaleListener=new WaveScaleListener(this);
	float lastTouchX=0f;
	boolean scrolling=false;
	int loadCount=0;
	GestureDetector gestureDetector;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The scale detector sees every event; a gesture the gesture detector consumes ends
		// handling here.
		scaleDetector.onTouchEvent(event);
		if(gestureDetector.onTouchEvent(event)){
			return true;
		}
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A new press stops any fling still running in the views.
			for (EcgWaveFormView tmpWaveView : waveViews) {
				if (!tmpWaveView.getScroller().isFinished())
					tmpWaveView.getScroller().abortAnimation();
			}
			lastTouchX=event.getX();
			dragState=DRAG_DOWN;
			return true;
		case MotionEvent.ACTION_UP:
			for (EcgWaveFormView tmpWaveView : waveViews) {
				tmpWaveView.settleScroll();
			}
			lastTouchX=0f;
			return true;
		case MotionEvent.ACTION_MOVE:
			if(dragState==DRAG_DOWN){
				dragState=DRAG_MOVED;
			}
			if(dragState==DRAG_MOVED){
				int touchX=(int)event.getX();
				// Positive when the finger moves left. It is measured against the last move, so
				// each move adds only its own step.
				int tmpOffset=(int)(lastTouchX-touchX);
				boolean hasScrollEdge=waveViews!=null&& waveViews.size()>0;
				int tmpStartX=0;
				if(hasScrollEdge){
					 tmpStartX=waveViews.get(0).getScrollX();
				}
				// Redraw tasks are posted with the raw offset; the edge checks below only change
				// the offset used for the time markers and gradient.
				for (EcgWaveFormView tmpWaveView : waveViews) {
					tmpWaveView.post(new WaveRedrawTask(this, tmpWaveView, tmpOffset));
				}
				int tmpEndX=0;
				if(hasScrollEdge){
					tmpEndX=tmpStartX+tmpOffset;
					// Past the left end (scroll below 0), a move is kept only if it crosses back
					// past 0 or the first crop rect starts right of 0; past maxScroll the same
					// test applies mirrored against screenWidth.
					if(tmpStartX<0){
						if(tmpEndX>0){
							tmpOffset=tmpEndX;
						}else if(getLeftEdge()>0){
							tmpOffset=tmpEndX;
						}else{
							tmpOffset=0;
						}
					}
					int maxScrollX=waveViews.get(0).getMaxScroll();
					if(tmpStartX>maxScrollX){
						if(tmpEndX<maxScrollX){
							tmpOffset=maxScrollX-tmpEndX;
						}else if(getRightEdge()<screenWidth){
							tmpOffset=tmpEndX-maxScrollX;
						}else{
							tmpOffset=0;
						}
					}
				}else{
					tmpOffset=0;
				}
				if(tmpOffset!=0){
					
					// Scales the pixel offset to the gradient: stepDelta =
					// offset*screenWidth/gridWidth. Example: gridWidth 500, screenWidth 1000,
					// offset 20 gives 40.
					int gridWidth=waveViews.get(0).getWaveBody().getDrawArea().width();
					float val=(float)gridWidth/(float)screenWidth;
					float stepDelta=(float)tmpOffset/val;
					
					updateTimePosition(tmpOffset,gridWidth);
					scaleWaves(stepDelta);
				}
				lastTouchX=touchX;
			}
			return true;
		}
		return false;
	}
	WaveTouchListener waveTouchListener;
	/**
	 * Only the first holder counts: the edge of its gradient crop rect.
	 */
	private int getLeftEdge(){
		int res=0;
		if(waveViews.size()>0){
			for (WaveItemHolder item : waveHolder.getHolders()) {
				res=(int)item.waveView.getGradientPicture().getCropRect().left;
				break;
			}
		}
		return res;
	}
	private int getRightEdge(){
		int res=0;
		if(waveViews.size()>0){
			for (WaveItemHolder item : waveHolder.getHolders()) {
				res=(int)item.waveView.getGradientPicture().getCropRect().right;
				break;
			}
		}
		return res;
	}
	int screenWidth;
	int remainHeight;
	Button leftButton;
	Button rightButton;
	TimeTextView timeView;
	LinearLayout waveContainer;
	ListView listView;
	WaveCropDialog cropDialog;
	/**
	 * One array per loaded lead, rebuilt by loadLeads; entry i feeds holder i in updateWaveData.
	 */
	List<short[]> sampleBuffers=new ArrayList<short[]>();
	boolean screenFlag=false;
	int waveWidth;
	int waveHeight;
	int maxWidth;
	// Handed to Wave12Adapter as its column count, which the adapter keeps but never reads.
	int itemHeight;
	// Counts the views zoomed in one scale pass (WaveScaleListener).
	int scaleDepth;
    
    int leadCount;
    int sampleCount=0;
    int initialSampleCount;
    int gridScale=1;
    /**
     * -1 means unset; loadSampleRate sets it only while it is negative.
     */
    static public int startTime=-1;
    private ScreenMetrics screenMetrics;
	/**
	 * gridScale becomes 16 for the two matching device models and stays 1 otherwise, including a
	 * blank model.
	 */
	private void checkDeviceModel() {
		String deviceModel  = AecgAnalyseAcitivity2.ecgFile.getEcgFile().getmDeviceInfo().getAcquiringDeviceModel();
		if(!StringUtils.isBlank(deviceModel)){
			if (deviceModel.equals(DeviceModel.D_SE_1515.getModel())
					|| deviceModel.equals(DeviceModel.D_SE_18.getModel()) ) {
				gridScale=16;
			}
		}
	}
	/**
	 * Starts at the last full window. Example: length 30 gives startTime 20; length 8 gives 0.
	 */
	private void loadSampleRate(){
		sampleCount=AecgAnalyseAcitivity2.ecgFile.getReport().getEachLength();
		initialSampleCount=sampleCount;
		if(startTime<0){
			if(sampleCount>DEFAULT_WINDOWSIZE)
				startTime=sampleCount-DEFAULT_WINDOWSIZE;
			else
				startTime=0;
		}
	}
	/**
	 * Copies samplesPerUnit*10 samples from startTime*samplesPerUnit. Example: 500 per unit at
	 * startTime 20 copies 5000 samples from 10000. arraycopy throws if the lead is shorter than
	 * that range.
	 */
	private void loadLeads(int[] datas){
		sampleBuffers.clear();
		int pos=startTime*samplesPerUnit;
		int len = samplesPerUnit * DEFAULT_WINDOWSIZE;
		for (int i = 0; i < datas.length; i++) {
			short[] sampleValues = new short[len];
			System.arraycopy(AecgAnalyseAcitivity2.samples.get(datas[i]), pos, sampleValues, 0, len);
			sampleBuffers.add(sampleValues);
		}
		leadNames=new String[datas.length];
		for (int i = 0; i < leadNames.length; i++) {
			leadNames[i] = EcgConstants.LEAD_ORDER_STANDARD[datas[i]];
		}
		}
	/**
	 * Holder i gets buffer i, so there must be at least as many buffers as holders.
	 */
	private void updateWaveData(){
		if(waveHolder!=null&&waveHolder.getHolders()!=null&&waveHolder.getHolders().size()>0){
			int index=0;
			for(WaveItemHolder item:waveHolder.getHolders()){
				item.waveView.setData(sampleBuffers.get(index));
				index++;
			}
		}
	}
	int samplesPerUnit;
    String[] leadNames= null;
    public List<EcgWaveFormView> waveViews = new ArrayList<EcgWaveFormView>();
    private boolean hasTwelveLeads(){
    	return AecgAnalyseAcitivity2.samples!=null&&AecgAnalyseAcitivity2.samples.size()==12;
    }
}
