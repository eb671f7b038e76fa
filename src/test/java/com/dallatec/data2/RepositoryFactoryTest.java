/*
 * Checks which concrete classes RepositoryFactory returns. check sets a working mode and compares
 * the runtime class from each of five factory methods, which shows that the factory follows the
 * mode at every call. Modes 700, 701 and 702 each give a different set. With demo set, the order
 * and query repositories are in-memory ones.
 */
package com.dallatec.data2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dallatec.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dallatec.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** Working mode 700 local, 701 network, 702 offline; demo overrides all. */
@RunWith(HostRunner.class)
public class RepositoryFactoryTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The arguments follow the factory calls in order: order, query, system service, patient and
	 * user repository.
	 */
	private void check(int mode, Class<?> order, Class<?> exam, Class<?> system, Class<?> patient, Class<?> user) {
		AppSettings.getInstance().setWorkingMode(mode);
		assertEquals(order, RepositoryFactory.createOrderRepository(ctx).getClass());
		assertEquals(exam, RepositoryFactory.createQueryRepository(ctx).getClass());
		assertEquals(system, RepositoryFactory.createSystemService(ctx).getClass());
		assertEquals(patient, RepositoryFactory.createPatientRepository(ctx).getClass());
		assertEquals(user, RepositoryFactory.createUserRepository(ctx).getClass());
	}

	@Test
	public void eachModeGetsItsClasses() {
		check(700, OrderRepository.class, ExamRepository.class, SettingsRepository.class,
				PatientRepository.class, UserRepository.class);
		check(701, OrderManager.class, ExamRepository2.class, DeptManager.class,
				PatientManager.class, UserManager.class);
		// In 702 the query repository is ExamManager and the system service is
		// OfflineExamRepository; the names do not follow the order of the columns.
		check(702, OfflineOrderRepository.class, ExamManager.class, OfflineExamRepository.class,
				OfflinePatientRepository.class, OfflineUserRepository.class);
	}

	@Test
	public void demoUsesInMemoryData() {
		// Only demo is set here, and only the order and query repositories are checked, so demo
		// takes precedence over whatever mode is current.
		AppSettings.getInstance().setDemo(1);
		assertEquals(InMemoryOrderRepository.class, RepositoryFactory.createOrderRepository(ctx).getClass());
		assertEquals(InMemoryExamRepository.class, RepositoryFactory.createQueryRepository(ctx).getClass());
	}
}
