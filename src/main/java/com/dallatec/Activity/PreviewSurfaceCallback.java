/*
 * Ties the ECG wave surface's lifecycle to sampling. When the surface is created it derives how
 * many samples map to one pixel from the surface width, the screen width in mm and the paper
 * speed, initialises devices and sampler, starts the device manager if Bluetooth is on, and
 * applies the order form. When destroyed it stops sampling and receiving and frees the drawer's
 * buffer.
 */
package com.dallatec.Activity;

import android.view.SurfaceHolder;

import com.dallatec.util.NoOpSink;
import com.dallatec.util.AppSettings;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final AEcgActivity activity;

    PreviewSurfaceCallback(AEcgActivity activity) {
        this.activity = activity;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        NoOpSink.ignore("----------surfaceChanged----------");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        NoOpSink.ignore("----------surfaceCreated----------");
        // Each new surface restarts the start-button click count.
        activity.startClickCount = 0;
        // Integer division occurs only if both operands are integers; a screenWidthMm of zero then
        // throws.
        float yCount = activity.waveSurface.getWidth() / activity.screenWidthMm;
        activity.paperSpeed = AppSettings.getInstance().getSpeed();
        activity.sampling = Boolean.valueOf(true);
        activity.sampleRunning = activity.sampleController.checkTrigger();
        // Devices and sampler are initialised before samplesPerPixel and before the device opens.
        activity.initDevices();
        activity.initSampler();
        // For example sampleRate 500, yCount 100 and paperSpeed 2.5 gives 2.
        activity.samplesPerPixel = activity.sampleRate / (yCount * activity.paperSpeed);
        // With Bluetooth off the device manager is not started, but the order form is still
        // applied.
        if (activity.bluetoothAdapter.isEnabled())
            activity.deviceManager.start();
        activity.sampleController.applyOrderForm(
                activity.deviceConfig, activity.orderForm);
        NoOpSink.ignore("open the device....................");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.sampling = Boolean.valueOf(false);
        activity.stopReceiving();
        activity.waveDrawer.releaseBuffer();
        NoOpSink.ignore("----------surfaceDestroyed----------");
    }
}
