// Stand-in for the system's activity manager on the Robolectric host, whose own one answers null:
// it keeps one Configuration, so that SettingsActivity.setSystemLanguage can read and update it.
package com.pritara.stubs;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.res.Configuration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class ShadowActivityManagerNative {
	private static Configuration configuration = new Configuration();

	private static final IActivityManager activityManager = (IActivityManager) Proxy.newProxyInstance(
			IActivityManager.class.getClassLoader(), new Class<?>[] {IActivityManager.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "getConfiguration":
					return new Configuration(configuration);
				case "updateConfiguration":
					configuration = new Configuration((Configuration) args[0]);
					return true;
				}
				return ReflectionHelpers.defaultValueForType(method.getReturnType().getName());
			});

	@Implementation
	public static IActivityManager getDefault() {
		return activityManager;
	}

	@Resetter
	public static void reset() {
		configuration = new Configuration();
	}
}
