package com.dallatec.data2;

import static org.junit.Assert.assertEquals;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dallatec.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** Local exams (700): BaseDao counting and paging through the exam_item_local view, batch delete. */
@RunWith(HostRunner.class)
public class ExamPagingTest {

	private static void save(ExamRepository repo, String id, int resultStatus, String name) throws Exception {
		Exam_master e = new Exam_master();
		e.setExam_id(id);
		e.setPatient_id("P" + id);
		e.setResult_status(resultStatus);
		Patient_info p = new Patient_info();
		p.setPatient_id("P" + id);
		p.setPatient_name(name);
		repo.saveExam(e, p);
	}

	@Test
	public void countsPagesAndDeletesInBatches() throws Exception {
		ExamRepository repo = new ExamRepository(RuntimeEnvironment.getApplication());
		// 210 exams give two full pages of 100 plus 10, and more than one delete chunk of 200.
		for (int i = 0; i < 210; i++) {
			save(repo, "" + i, 2, i == 7 ? "Smith" : "Doe");
		}
		save(repo, "order", 1, "Smith"); // result_status 1: an order, not an exam
		assertEquals(210, repo.countExams());
		// Only exam 7's name contains "mit"; the order named Smith is left out of key searches
		// too.
		assertEquals(1, repo.countExamsByKey("mit"));

		// page n of size 100 starts at row (n-1)*100; the last page holds the rest
		Set<String> seen = new HashSet<String>();
		for (int page = 1; page <= 3; page++) {
			List<Exam_item_info> items = repo.queryItems(page, 100, null);
			// 210 = 100 + 100 + 10.
			assertEquals(page < 3 ? 100 : 10, items.size());
			for (Exam_item_info item : items) {
				seen.add(item.getExam_id());
			}
		}
		// 210 distinct ids across the three pages: pages neither overlap nor skip rows.
		assertEquals(210, seen.size());

		// more than 200 ids: deleted in chunks of 200
		ArrayList<Exam_item_info> all = new ArrayList<Exam_item_info>(repo.queryItems(1, 300, null));
		repo.deleteItems(all);
		assertEquals(0, repo.countExams());
	}
}
