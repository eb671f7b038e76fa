/*
 * Runs on the given looper and turns integer message codes into UI and state changes on the
 * activity. It covers upload results (1000 to 1007), Bluetooth box states (3xx and 40x), heart
 * rate display (8 and 10), recording completion (20) and the save flow. Several cases chain
 * through the queue. 401, 402, 404, 302, 305 and 304 post 23 to stop the device. 20 posts 7 when a
 * recording ends, and 7 posts 6 to restart the receiver thread. The cases share the activity's
 * flags sampling, stopRequested, sampleAborted, boxConnectState and lastBluetoothState.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.analysis.EcgReportInfo;
import com.dallatec.analysis.PatientInfo;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NoOpSink;

class EcgMessageHandler extends Handler {
	final AEcgActivity activity;

	public EcgMessageHandler(AEcgActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Every message except 23 first resets the error info, before the case for that message runs.
		if (msg.what != 23) {
			activity.setErrorInfo(8, 0);
		}
		switch (msg.what) {
		case 1000: {
			// Errors 1000 to 1002 show the upload dialog's retry prompt; each callback only opens
			// the result screen.
			activity.uploadDialog.showErrorAndRetry(1000,
					new PrimaryStopCallback(this));
			break;
		}
		case 1001: {
			activity.uploadDialog.showErrorAndRetry(1001,
					new SecondaryStopCallback(this));
			break;
		}
		case 1002: {
			activity.uploadDialog.showErrorAndRetry(1002,
					new TertiaryStopCallback(this));
			break;
		}
		case 1003:
			activity.uploadDialog.dismissDialog();
			// Setting uploadSuccess stops a later 1007 from opening the result screen a second
			// time.
			activity.uploadSuccess = true;
			// Local files are deleted only when "delete after upload" is set, outside analysis
			// mode; otherwise they are kept.
			if ((AppSettings.getInstance()
					.isConnectDelete())
					&& !AppSettings.getInstance()
							.isInAnalyse()) {
				FileUtils
						.deleteFileGroup(activity.deviceConfig
								.getFileGroup());
			}
			activity.openResultScreen();
			break;
		case 1006: {
			// msg.obj must be a Long progress value; the percentage is truncated, so progress 250
			// of max 1000 shows 25%.
			Long line = (Long) msg.obj;
			NoOpSink.ignore(new StringBuilder("--------->").append(line)
					.toString());
			activity.uploadDialog.getProgressBar()
					.setProgress(line.intValue());
			int p = (int) ((activity.uploadDialog.getProgressBar()
					.getProgress() / (float) activity.uploadDialog
					.getProgressBar().getMax()) * 100);
			activity.uploadDialog.getRateText()
					.setText(new StringBuilder(String.valueOf(p)).append("%")
							.toString());
			break;
		}
		case 1007: {
			NoOpSink.ignore("stop---------");
			if (!activity.uploadSuccess) {
				activity.openResultScreen();
			}
			break;
		}
		case 201:
			activity.showToastResource(R.string.network_not_conn, 17);
			activity.openResultScreen();
			break;
		case 205:
			activity.showToastResource(R.string.exam_upload_noSignal, 17);
			activity.openResultScreen();
			break;
		case 204:
			DialogUtil.showToast(activity, R.string.ftp_setting_error);
			activity.openResultScreen();
			break;
		case 7: {
			boolean successResult = false;
			// Shows the saving dialog, then posts 6 after 100 ms, which starts the receiver thread
			// again.
			activity.savingDialog = new LoadingDialog(activity,
					successResult);
			activity.savingDialog.showMessage("", "");

			activity.handler.sendEmptyMessageDelayed(6, 100);
			break;
		}
		case 8:
		case 10: {
			StringBuilder status = new StringBuilder();
			// readLeadStatus fills status; when it succeeds and the trimmed text equals
			// LEAD_NAMES, "--" is shown instead of the rate in arg1.
			if (activity.btDevice
					.readLeadStatus(status)) {
				String statusStr = status.toString()
						.trim();
				if (statusStr.equals(AEcgActivity.LEAD_NAMES)) {
					activity.heartRateView.setText("--");
				} else {
					activity.heartRateView
							.setText(String.valueOf(msg.arg1));
				}
			} else {
				activity.heartRateView
						.setText(String.valueOf(msg.arg1));
			}
			break;
		}
		case 9:
			activity.showToast(String.valueOf(msg.arg1),
					80);
			break;
		case 4:
			// msg.obj must be a Boolean save result; on either outcome sampleStage goes back to 0.
			boolean successResult = ((Boolean) msg.obj)
					.booleanValue();
			activity.restartPending = successResult;
			if (successResult) {
				activity.saveSampleResult();
			} else {
				DialogUtil
						.dismissDialog(activity.savingDialog);
				activity.sampleHelper
						.onSaveFailed();
			}
			activity.sampleStage = 0;
			break;
		case 13:
			activity.deviceConfig
					.setPatientInfo((PatientInfo) null);
			activity.deviceConfig
					.loadFileData((EcgReportInfo) null);
			activity.deviceConfig
					.setFileGroup(null);
			activity.nameView.setText("");
			activity.patientIdView
					.setText("");
			activity.ageView.setText("");
			activity.genderView.setText("");
			activity.refreshPatientId();
			break;
		case 12:
			StringBuilder s = new StringBuilder(activity
					.getString(R.string.strLeadOff))
					.append((String) msg.obj);
			activity.showToastWithDuration(s.toString(),
					17, 1000);
			break;
		case 11:
			// arg1 values 1 and 0 select the two low-battery texts; any other value shows nothing.
			if (msg.arg1 == 1) {
				activity.showToastResource(
						R.string.strLowBattery, 17);
			} else if (msg.arg1 == 0) {
				activity.showToastResource(
						R.string.strLowBatteryAndOff,
						17);
			}
			break;
		case 5: {
			short[] sample = (short[]) msg.obj;
			activity.sampleController.appendWaveData(sample);
			break;
		}
		case 401: {
			activity.stopSampling();
			activity.heartRateView.setText("");
			activity.setErrorInfo(0,
					R.string.strNoFoundBox);
			// 23 is posted rather than called, so it runs after this message; since 23 is the one
			// code that skips the error reset, the error text set here stays visible.
			sendEmptyMessageDelayed(23, 0);
			break;
		}
		case 402: {
			activity.stopSampling();
			sendEmptyMessageDelayed(23, 0);
			break;
		}
		case 23:
			activity.stopDeviceIfRunning();
			break;
		case 403:
			// 502 marks a connection attempt; case 21 reads it to decide whether to stop the
			// device, and 404 and 304 set 503.
			activity.boxConnectState = 502;
			activity.bluetoothReceiver.connectWith(
					activity.deviceManager.getDeviceAddress(),
					activity.deviceManager.getDeviceName());
			break;
		case 404:
			activity.boxConnectState = 503;
			activity.bluetoothReceiver.disconnect();
			sendEmptyMessageDelayed(23, 0);
			break;
		case 302: {
			activity.stopSampling();
			activity.heartRateView.setText("");
			activity.lastBluetoothState = 302;
			activity.setErrorInfo(0,
					R.string.strCannotConnBox);
			sendEmptyMessageDelayed(23, 0);
			break;
		}
		case 303:
			activity.boxConnectState = 502;
			activity.sampling = true;
			activity.bluetoothReceiver.connect(
					activity.deviceManager.getDeviceAddress());
			activity.restartSampling();
			break;
		case 304: {
			activity.stopSampling();
			activity.lastBluetoothState = 304;
			activity.boxConnectState = 503;
			activity.heartRateView.setText("");
			activity.setErrorInfo(0,
					R.string.strInterruptBox);
			// Without an enabled adapter the device is not stopped, so only the error text is
			// shown.
			if ((activity.bluetoothAdapter != null)
					&& activity.bluetoothAdapter.isEnabled()) {
				sendEmptyMessageDelayed(23, 0);
			}
			break;
		}
		case 305: {
			activity.stopSampling();
			activity.heartRateView.setText("");
			// Keeps the "searching" text when the last state was 307; lastBluetoothState is then set to
			// 301 either way.
			if (activity.lastBluetoothState == 307) {
				activity.setErrorInfo(0,
						R.string.strSearchingConnBox);
			} else {
				activity.setErrorInfo(0,
						R.string.strNoFoundBox);
			}
			activity.lastBluetoothState = 301;
			sendEmptyMessageDelayed(23, 0);
			break;
		}
		case 306:
			activity.heartRateView.setText("");
			activity.setErrorInfo(0,
					R.string.strSearchingConnBox);
			break;
		case 307:
			// Recording 307 makes a following 305 keep the searching text.
			activity.lastBluetoothState = 307;
			activity.heartRateView.setText("");
			activity.setErrorInfo(0,
					R.string.strSearchingConnBox);
			break;
		case 20: {
			// Elapsed seconds are the recorded values divided by sampleRate * 12; 30000 values at
			// 500 Hz give 5 s.
			int currentDuration = activity.sampleValues
					.size()
					/ (activity.sampleRate * 12);
			if (currentDuration < activity.sampleDuration
					&& currentDuration >= 0
					&& activity.isSampling) {
				activity.updateSampleTime(currentDuration);
			}
			// Finishing needs either an abort, or the full duration together with a stop request;
			// otherwise the case ends here.
			if (((currentDuration == activity.sampleDuration) || (activity.sampleAborted))
					&& ((activity.stopRequested) || (activity.sampleAborted))) {
				activity.stopSampling();
				activity.updateSampleTime(null);
				activity.stopRequested = false;
				activity.sampleStarted = true;
			} else {
				break;
			}
			if (activity.sampleController
					.isDemo()) {
				// The recorded whole seconds become the controller's duration, and save message 7
				// is posted only if they do not exceed sampleDuration.
				int rightseconds = activity.sampleValues
						.size()
						/ (activity.sampleRate * 12);
				if (rightseconds <= activity.sampleDuration) {
					activity.sampleController
							.setDuration(rightseconds);
					activity.handler.sendEmptyMessage(7);
				}
			} else {
				int rightseconds = activity.sampleValues
						.size()
						/ (activity.sampleRate * 12);
				// Store type 1 also needs secondary storage mounted; if it is not, an alert is
				// shown instead of saving.
				if (AppSettings.getInstance()
						.getStoreType() == 1) {
					if (rightseconds <= activity.sampleDuration) {
						activity.sampleController
								.setDuration(rightseconds);
						if (FileUtils
								.isSecondaryMounted(activity)) {
							activity.handler
									.sendEmptyMessage(7);
						} else {
							activity.showAlertDialog(R.string.strOutSD_error);
						}
					}
				} else if (rightseconds <= activity.sampleDuration) {
					activity.sampleController
							.setDuration(rightseconds);

					activity.handler.sendEmptyMessage(7);
				}
			}
			break;
		}
		case 21: {
			// Stops the device unless a connection attempt is in progress (502).
			if (activity.boxConnectState != 502) {
				sendEmptyMessageDelayed(23, 0);
			}
			break;
		}
		case 22:
			activity.showToastResource(R.string.device_sleep_info,
					17);
			break;
		case 6:
			if (activity.sampleController
					.needScpConversion()) {
				DialogUtil.showToast(activity,
						R.string.msg_scp_not_save);
			}
			activity.startReceiverThread();
			break;
		default: {
			break;
		}
		}
	}
}
