package com.obdera.chinaacc.pad;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.AppServer;

/**
 * Robolectric, with the server replacement up (with its seed data) before the app's Application
 * starts, so that the requests the app makes at its start reach it. The server's classes are
 * shared by the app's sandbox and the tests.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void runChild(FrameworkMethod method, RunNotifier notifier) {
		try {
			AppServer.start().reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.runChild(method, notifier);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver").build();
	}
}
