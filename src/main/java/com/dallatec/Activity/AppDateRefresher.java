/*
 * When network mode is on, asks FileUtils to clean expired data and, if it returns a cut-off date,
 * deletes the repository's records before that date. Any exception is only printed.
 */
package com.dallatec.Activity;

import java.util.Date;

class AppDateRefresher implements Runnable {
	final AECGApplication app;

	AppDateRefresher(AECGApplication aecgApp) {
		this.app = aecgApp;
	}

	public void run() {
		try {
			if (com.dallatec.util.AppSettings.getInstance()
					.isNetMode()) {
				com.dallatec.service.ExamDao repo = com.dallatec.data2.RepositoryFactory
						.createQueryRepository(app);
				Date expirationDate = com.dallatec.util.FileUtils
						.cleanExpiredData(app);
				if (expirationDate != null) {
					repo.deleteBefore(expirationDate);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
