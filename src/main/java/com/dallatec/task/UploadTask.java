/*
 * Runs one upload as a Runnable: connect, login, then uploadPending. The outcome goes to a Handler
 * as 1003 on success, 1001 for FtpConnectException, 1000 for FtpLoginException and 1002 for any
 * other exception.
 */
package com.dallatec.task;

import android.os.Handler;
import android.os.Message;

import com.dallatec.netexception.FtpConnectException;
import com.dallatec.netexception.FtpLoginException;
import com.dallatec.util.AppSettings;

public class UploadTask implements Runnable {

	private UploadManager manager = null;
	int mode = 700;
	private Handler handler;

	public UploadTask(UploadManager mgr, Handler h) {
		this.manager = mgr;
		this.handler = h;
		mode = AppSettings.getInstance().getWorkingMode();
	}

	private void postStatus(int result) {
		postMessage(result, null);
	}

	final void postMessage(int result, Long size) {
		// Every message, including MessageProgressListener's progress, is sent only in working
		// mode 700.
		if (mode == 700) {

			Message msg = handler.obtainMessage();
			msg.what = result;
			if (size != null) {
				msg.obj = size;
			}
			handler.sendMessage(msg);
		}
	}

	public void cancel() {
		manager.abort();
	}

	@Override
	public void run() {
		try {
			// If connect returns false, the run ends without posting any message.
			if (manager.connect()) {
				if (manager.login()) {
					if (manager.uploadPending(new MessageProgressListener(this))) {
						postStatus(1003);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof FtpConnectException) {
				postStatus(1001);
			} else if (e instanceof FtpLoginException) {
				postStatus(1000);
			} else {
				postStatus(1002);
			}

		}
	}

}
