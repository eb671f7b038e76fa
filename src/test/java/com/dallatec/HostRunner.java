package com.dallatec;

import android.os.Environment;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric as the host device: like the tablet the app is made for, it has its external storage
 * (SD card) mounted before the manifest's Application starts.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
			throws Throwable {
		sandbox.bootstrappedClass(ShadowEnvironment.class)
				.getMethod("setExternalStorageState", String.class)
				.invoke(null, Environment.MEDIA_MOUNTED);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
