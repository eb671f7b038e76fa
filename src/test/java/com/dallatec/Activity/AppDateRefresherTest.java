/*
 * Checks the daily cleanup in working mode 701 on one 31-day-old exam and one from today, each
 * with its own ecgdata date folder. With last_day set to the old date, one run of AppDateRefresher
 * must delete the old folder and the old exam row, keep today's folder and row, and move last_day
 * forward by one day.
 */
package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallatec.HostRunner;
import com.dallatec.db.ExamDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 701: the day stored as last_day, once 30 days old, loses its ecgdata dir and its uploaded exams. */
@RunWith(HostRunner.class)
public class AppDateRefresherTest {

	/**
	 * Both exams get result status 2 and the uploaded state, so their date is the only thing that
	 * tells them apart.
	 */
	private static Exam_master exam(String id, Date date) {
		Exam_master e = new Exam_master();
		e.setExam_id(id);
		e.setExam_date_time(date);
		e.setResult_status(2);
		e.setUpload_status(UploadState.UPLOADED.getLabel());
		return e;
	}

	@Test
	public void netModeDeletesExpiredDay() throws Exception {
		AECGApplication app = (AECGApplication) RuntimeEnvironment.getApplication();
		Calendar cal = Calendar.getInstance();
		// 31 days back is one day past the 30-day limit.
		cal.add(Calendar.DATE, -31);
		Date old = cal.getTime();
		Date recent = new Date();
		File oldDir = FileUtils.getDataDirectory(app, FileUtils.getDateDirPath(old));
		File recentDir = FileUtils.getDataDirectory(app, FileUtils.getDateDirPath(recent));
		// A file inside the old folder means the folder is only gone if it is deleted with its
		// contents.
		assertTrue(new File(oldDir, "a.dat").createNewFile());
		ExamDao exams = new ExamDao(app);
		exams.insert(exam("old", old));
		exams.insert(exam("recent", recent));
		AppSettings.getInstance().setLastDay(DateUtil.formatDate(old, DateUtil.DATE_COMPACT_FORMAT));
		AppSettings.getInstance().setWorkingMode(701);

		// run is called directly, so the cleanup is finished before the assertions.
		new AppDateRefresher(app).run();

		assertFalse(oldDir.exists());
		assertTrue(recentDir.exists());
		assertEquals(0, exams.countWhere("exam_id=?", new String[] {"old"}));
		assertEquals(1, exams.countWhere("exam_id=?", new String[] {"recent"}));
		// the next run looks at the following day
		cal.add(Calendar.DATE, 1);
		assertEquals(DateUtil.formatDate(cal.getTime(), DateUtil.DATE_COMPACT_FORMAT),
				AppSettings.getInstance().getLastDay());
	}
}
