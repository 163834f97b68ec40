/*
 * Gives subclasses the shared Preference instance through getPreferences.
 */
package com.obdera.frame.config;

import com.obdera.frame.app.Preference;

/**
 * 功能： 各设置类的基类，读写框架的偏好设置存储
 */
public class BasePreferences {

	protected static Preference getPreferences() {
		return Preference.getInstance();
	}
}
