/*
 * Forwards the client's transfer callbacks to an UploadManager: a() clears its updateStatus flag,
 * b() sets it, and a(int) adds byte counts to its progress until the manager is aborted.
 */
package com.dallatec.task;

import a.a.b.k;

public class FileTransferListener implements k {

	private UploadManager manager = null;

	public FileTransferListener(UploadManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		manager.setUpdateStatus(false);
	}

	@Override
	public void a(int bytesTransferred) {
		if (!manager.aborted) {

			manager.reportProgress(bytesTransferred);
		}
	}

	@Override
	public void b() {
		manager.setUpdateStatus(true);
	}

	@Override
	public void c() {

	}

	@Override
	public void d() {

	}

}
