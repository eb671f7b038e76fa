/*
 * Runs activity.loadData on a background thread, then activity.onDataLoaded on the UI thread once
 * loading returns.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;

/**
 * 更新临时数据
 *
 */
class WaveAsyncTask extends AsyncTask<Object, Object, Object> {
	final EcgWaveActivity activity;

	WaveAsyncTask(EcgWaveActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		activity.loadData();

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.onDataLoaded();
	}
}
