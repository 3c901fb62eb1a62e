package com.valteno;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Security;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import storeapi.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's tests as the host does: Android has no SunJCE, so "RSA" is Bouncy Castle's RSA
 * without padding, as on a device; the store's stand-in server runs once per JVM, outside the
 * sandbox (the tests see the same object), and the app reaches it through the system properties
 * it sets. As Android does at install, the app is granted the permissions its own manifest defines
 * before it starts (com.valteno.apps.TestMyApplication, which Robolectric starts in its place).
 */
public class TestHost extends RobolectricTestRunner {

	public TestHost(Class<?> testClass) throws InitializationError {
		super(testClass);
		start();
	}

	public static StoreServer start() {
		Security.removeProvider("SunJCE");
		try {
			return StoreServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static StoreServer server() {
		return start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("storeapi")
				.doNotAcquirePackage("com.google.gson")
				.build();
	}

	/**
	 * The app keeps its settings, user and main screen in statics, which outlive a test in the
	 * sandbox the tests share: they are cleared first, so each test starts as a fresh install.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
			throws Throwable {
		String[][] statics = { { "com.valteno.util.util.ValueUtil", "systemSetting" },
				{ "com.valteno.util.util.ValueUtil", "timiActivity" },
				{ "com.valteno.util.util.ValueUtil", "showIndex" },
				{ "com.valteno.apps.MyApplication", "sActivity" },
				{ "com.valteno.activity.appupdate.DownLoadService", "downloadManager" } };
		for (String[] s : statics) {
			Field field = sandbox.getRobolectricClassLoader().loadClass(s[0]).getDeclaredField(s[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == int.class ? (Object) 0 : null);
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** Grants the app the permissions its manifest defines (its <permission> elements). */
	public static void install(Application app) {
		try {
			for (PermissionInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).permissions) {
				shadowOf(app).grantPermissions(p.name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the app's request threads have ended and nothing is due. */
	public static void settle() {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!appThreadsAlive() && shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!appThreadsAlive()) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		throw new AssertionError("the app's requests did not end");
	}

	private static boolean appThreadsAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getClass().getName().startsWith("com.valteno")) {
				return true;
			}
		}
		return false;
	}
}
