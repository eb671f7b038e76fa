package com.dallatec;

import android.bluetooth.BluetoothAdapter;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

/**
 * Robolectric as the host device: like the tablet the app is made for, it has its external storage
 * (SD card) mounted before the manifest's Application starts, and no SDK sandbox (whose activity
 * check needs a system context the host lacks; the tab surface's LocalActivityManager goes past it).
 * Its Bluetooth adapter has the address Android 6+ reports to apps, and the device's data path
 * /data/data/com.dallatec (FileUtils, DatabaseChecker) leads to the app's data directory.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
			throws Throwable {
		// beforeTest runs outside the sandbox, so sandbox classes are reached through
		// bootstrappedClass and reflection; a directly referenced class would be another copy the
		// app never sees.
		sandbox.bootstrappedClass(ShadowEnvironment.class)
				.getMethod("setExternalStorageState", String.class)
				.invoke(null, Environment.MEDIA_MOUNTED);
		// The flags are replaced before super.beforeTest, because that call starts the
		// Application.
		Field flags = sandbox.bootstrappedClass(Flags.class).getDeclaredField("FEATURE_FLAGS");
		flags.setAccessible(true);
		Class<?> fake = sandbox.bootstrappedClass(FakeFeatureFlagsImpl.class);
		// The fake wraps the current flags, so every flag except the one set below keeps its
		// value.
		Object noSandbox = fake.getConstructor(sandbox.bootstrappedClass(FeatureFlags.class)).newInstance(flags.get(null));
		fake.getMethod("setFlag", String.class, boolean.class)
				.invoke(noSandbox, Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		flags.set(null, noSandbox);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		// This comes after super.beforeTest, since the adapter and the Application exist only from
		// then on.
		Object adapter = sandbox.bootstrappedClass(BluetoothAdapter.class).getMethod("getDefaultAdapter").invoke(null);
		Object bluetooth = sandbox.bootstrappedClass(Shadow.class).getMethod("extract", Object.class).invoke(null, adapter);
		bluetooth.getClass().getMethod("setAddress", String.class).invoke(bluetooth, "02:00:00:00:00:00");
		Object app = sandbox.bootstrappedClass(RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
		Path data = Paths.get("/data/data/com.dallatec");
		// This path is on the host's real file system, so its parent may have to be created.
		Files.createDirectories(data.getParent());
		// A link left by an earlier test is removed first; createSymbolicLink fails if the path
		// exists.
		Files.deleteIfExists(data);
		Files.createSymbolicLink(data, ((File) app.getClass().getMethod("getDataDir").invoke(app)).toPath());
	}
}
