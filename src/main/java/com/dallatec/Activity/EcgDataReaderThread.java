/*
 * Reads raw bytes from the activity's Bluetooth receiver on its own thread, frames them into
 * device packets, and turns each complete packet into a block of lead samples. Each block goes to
 * the sample controller while collectSamples is set, into the recording buffer sampleValues while
 * stopRequested is set, and into batches that are resampled into waveBlocks for drawing. The
 * thread shares the activity's flags and lists with the UI thread and reports back through
 * postMessage: 304 when the receiver returns -11, and 10 with the heart rate after each redraw.
 * The loop runs until sampling is cleared, for example by stopAcquisition.
 */
package com.dallatec.Activity;

import java.util.ArrayList;
import java.util.List;

import com.dallatec.device.EcgDevice;
import com.dallatec.util.FileLogger;
import com.dallatec.util.SignalResampler;

class EcgDataReaderThread extends Thread {
    private EcgDevice device;
    /**
     * Parser state kept in a one-element array so matchCommand can change it in place: 0 while
     * looking for a packet start, 1 while collecting packet bytes.
     */
    private int[] point;
    /**
     * Count of bytes of the current packet stored in data; it goes back to 0 whenever a byte is
     * rejected or a packet completes.
     */
    private int bnum;
    private byte[] data;
    /**
     * Holds the byte just read, then the command byte data[1] once a packet is complete.
     */
    private byte flag;
    private int heartRate;
    private int headerMark;
    /**
     * Counter used only to number the lost-point log lines.
     */
    private int packageNum;
    /**
     * Lead blocks waiting to be resampled into waveBlocks as one batch.
     */
    List<short[]> dataList;
    int tmpIdx;
    final AEcgActivity activity;

    public EcgDataReaderThread(AEcgActivity activity, EcgDevice device) {
        this.activity = activity;
        this.device = null;
        this.point = new int[1];
        this.bnum = 0;
        this.data = new byte[50];
        this.flag = 0;
        this.heartRate = 0;
        this.headerMark = -126;
        this.packageNum = 0;
        this.dataList = new ArrayList();
        this.tmpIdx = 0;
        this.device = device;
        // Turning sampling on here lets the run loop start as soon as the thread does; wave blocks
        // left from an earlier run are dropped.
        activity.sampling = true;
        activity.waveBlocks.clear();
    }

    /**
     * Clearing sampling ends the run loop after its current read; shortSamples is cleared while
     * holding its own lock.
     */
    public void stopAcquisition() {
        this.activity.sampling = false;
        synchronized (this.activity.shortSamples) {
            this.activity.shortSamples.clear();
        }
    }

    public void run() {
        // A positive Android thread priority value ranks this thread below the default priority.
        android.os.Process.setThreadPriority(10);
        this.device.initHeartRateDetect(500, 2.52F);

        while (this.activity.sampling && this.activity.bluetoothReceiver != null) {
            try {
                byte[] buf = new byte[100 + 12];
                int num = this.activity.bluetoothReceiver.read(buf);
                // A stop between reads, or an empty or failed read, skips parsing; only a result
                // of -11 triggers the full reset.
                if (!this.activity.sampling || num <= 0) {
                    // Resets all parser state and shared sample lists, then posts 304, which the
                    // handler turns into stopSampling and the interrupted-connection error.
                    if (num == -11) {
                        this.bnum = 0;
                        this.point = new int[1];
                        this.data = new byte[50];
                        this.activity.bluetoothReceiver.reset();
                        this.dataList.clear();
                        this.activity.waveBlocks.clear();
                        this.activity.sampleValues.clear();
                        this.activity.shortSamples.clear();
                        this.activity.postMessage(304, 0, "");
                    }
                } else {
                    // Checking sampling on every byte lets a stop take effect in the middle of a
                    // buffer.
                    for (int i = 0; this.activity.sampling && i < num; ++i) {
                        this.flag = buf[i];
                        this.data[this.bnum++] = this.flag;
                        switch (this.point[0]) {
                            case 0:
                                this.device.matchCommand(this.flag, this.point);
                                // matchCommand left the state at 0, so this byte does not start a
                                // packet; it is dropped and logged.
                                if (this.point[0] == 0) {
                                    this.bnum = 0;
                                    FileLogger.log(AEcgActivity.class, "test","<lostPoint>" + this.packageNum++ + "<lostPoint>");
                                }
                                break;
                            case 1:
                                // 数据包收齐之后进行解析
                                if (this.bnum == this.device.getChannelCount()) {
                                    // The completed packet's byte at offset 1 goes back to
                                    // matchCommand as its command; command 7 also carries a device
                                    // version at offset 26, and negative versions are stored as 0.
                                    this.flag = this.data[1];
                                    this.device.matchCommand(this.flag, this.point);
                                    if (this.flag == 7) {
                                        byte version = this.data[26];
                                        if (version < 1) {
                                            version = 0;
                                        }

                                        this.device.setDeviceVersion(version);
                                    }

                                    this.bnum = 0;
                                    // Forcing state 0 makes the next byte search for a new packet
                                    // start, whatever matchCommand set above.
                                    this.point[0] = 0;
                                    short[] filterData = new short[8];
                                    this.device.filterSamples(this.data, filterData);
                                    this.data = new byte[50];
                                    // The heart rate comes from the second filtered value only and
                                    // is held until the next redraw posts it.
                                    this.heartRate = this.device.detectHeartRate(filterData[1]);
                                    short[] block = SignalResampler.toLeadSamples(this.device.getLeadOff(), filterData);

                                    if (this.activity.collectSamples) {
                                        this.activity.sampleController.sendWaveMessage(block);
                                    }

                                    if (this.activity.stopRequested) {
                                        // An empty recording buffer marks the first block of a new
                                        // recording, so the drawn wave is wiped first.
                                        if (this.activity.sampleValues.size() == 0) {
                                            this.activity.waveBlocks.clear();
                                            this.activity.waveDrawer.clearSurface();
                                        }

                                        // Each block adds 12 values and the cap sampleDuration *
                                        // 12 * sampleRate is a multiple of 12, so the buffer stops
                                        // exactly at the cap; 10 s at 500 Hz gives 60000 values,
                                        // or 5000 blocks.
                                        if (this.activity.sampleValues.size() < this.activity.sampleDuration * 12 * this.activity.sampleRate) {
                                            for (int j = 0; j < 12; ++j) {
                                                this.activity.sampleValues.add(block[j]);
                                            }
                                        }
                                    }

                                    this.dataList.add(block);
                                    // Blocks are flushed for resampling once the count reaches
                                    // sampleGainIndex * samplesPerPixel * 2 - sampleSpeedIndex, so batch
                                    // sizes stay in step with the display.
                                    if (this.dataList.size() >= this.activity.sampleGainIndex * (this.activity.samplesPerPixel * 2.0F) - this.activity.sampleSpeedIndex) {
                                        this.activity.waveBlocks.addAll(SignalResampler.resampleBlocks(this.dataList));
                                        this.activity.sampleSpeedIndex += this.dataList.size();
                                        this.activity.sampleGainIndex++;
                                        // The indexes wrap after (screenWidthMm - 5) * 8 batches
                                        // so they stay bounded.
                                        if (this.activity.sampleGainIndex >= (this.activity.screenWidthMm - 5) * 8) {
                                            // Resetting both indexes together restores the
                                            // starting threshold of samplesPerPixel * 2.
                                            this.activity.sampleGainIndex = 1;
                                            this.activity.sampleSpeedIndex = 0;
                                        }

                                        this.dataList.clear();
                                    }
                                }
                        }
                    }

                    // The redraw check runs once per read buffer, after all its bytes are parsed;
                    // message 10 then carries the latest heart rate to the display.
                    int threshold = this.activity.sampleController.getRefreshThreshold(this.activity.waveDrawer.getVisiblePoints(), this.activity.paperSpeed, this.activity.hasStorage);
                    if (this.activity.waveBlocks.size() > threshold) {
                        this.activity.waveDrawer.drawSamples(this.activity.waveBlocks);
                        this.activity.waveBlocks.clear();
                        this.activity.postMessage(10, this.heartRate, "");
                    }
                }
            } catch (Exception e) {
                // Any exception is printed and the loop goes on to the next read.
                e.printStackTrace();
            }
        }
    }
}
