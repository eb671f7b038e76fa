/*
 * Picks the data-layer implementation for each service from AppSettings on every call, so a
 * changed setting takes effect at the next creation. For patients, orders, exams and system
 * settings, a nonzero demo flag takes priority and returns a separate demo implementation.
 * Otherwise working mode 700, 701 or 702 selects the local, network or offline class. Any other
 * mode value leaves the result null, so callers receive null rather than an exception.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.service.AuthService;
import com.dallatec.service.ExamDao;
import com.dallatec.service.OrderDao;
import com.dallatec.service.PatientDao;
import com.dallatec.service.SystemService;
import com.dallatec.util.AppSettings;

/**
 * 数据层对象工厂，根据不同的工作模式返回不同的接口对象
 * 工作模式取值 700 本地、701 网络、702 离线
 * 
 */
public class RepositoryFactory {

	public static PatientDao createPatientRepository(Context context) {
		// The demo flag is checked before the working mode, so demo wins even when a valid mode is
		// set.
		if (AppSettings.getInstance().getDemo() != 0) {
			return new EmptyPatientRepository(context);
		}
		PatientDao dao = null;
		int mode = AppSettings
				.getInstance().getWorkingMode();
		switch (mode) {
		case 700:
			dao = new PatientRepository(context);
			break;
		case 701:
			dao = new PatientManager(context);
			break;
		case 702:
			dao = new OfflinePatientRepository(context);
			break;
		}
		return dao;
	}

	public static AuthService createUserRepository(
			Context context) {
		// There is no demo branch here: login always follows the working mode.
		AuthService dao = null;
		int mode = AppSettings
				.getInstance().getWorkingMode();
		switch (mode) {
		case 700:
			dao = new UserRepository(context);
			break;
		case 701:
			dao = new UserManager(context);
			break;
		case 702:
			dao = new OfflineUserRepository(context);
			break;
		}
		return dao;
	}
	
	public static OrderDao createOrderRepository(
			Context context) {
		if (AppSettings.getInstance().getDemo() != 0) {
			return new InMemoryOrderRepository(context);
		}
		OrderDao dao = null;
		int mode = AppSettings
				.getInstance().getWorkingMode();
		switch (mode) {
		case 700:
			dao = new OrderRepository(context);
			break;
		case 701:
			dao = new OrderManager(context);
			break;
		case 702:
			dao = new OfflineOrderRepository(context);
			break;
		}
		return dao;
	}
	

	public static ExamDao createQueryRepository(
			Context context) {
		if (AppSettings.getInstance().getDemo() != 0) {
			return new InMemoryExamRepository(context);
		}
		ExamDao dao = null;
		int mode = AppSettings
				.getInstance().getWorkingMode();
		switch (mode) {
		case 700:
			dao = new ExamRepository(context);
			break;
		case 701:
			dao = new ExamRepository2(context);
			break;
		case 702:
			// Mode 702 maps to ExamManager here, whereas the other factories pick their
			// Offline-prefixed classes for that mode.
			dao = new ExamManager(context);
			break;
		}
		return dao;
	}

	public static SystemService createSystemService(
			Context context) {
		if (AppSettings.getInstance().getDemo() != 0) {
			return new DeviceSettings(context);
		}
		SystemService dao = null;
		int mode = AppSettings
				.getInstance().getWorkingMode();
		switch (mode) {
		case 700:
			dao = new SettingsRepository(context);
			break;
		case 701:
			dao = new DeptManager(context);
			break;
		case 702:
			// The offline system service is OfflineExamRepository, which handles patient IDs and
			// the FTP configuration.
			dao = new OfflineExamRepository(context);
			break;
		}
		return dao;
	}

}
