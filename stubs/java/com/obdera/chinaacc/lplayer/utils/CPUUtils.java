// Stand-in for the native speed-changing player's CPU check, answered from the platform.
package com.obdera.chinaacc.lplayer.utils;

import android.os.Build;

public class CPUUtils {

	/** speed change needs PlaybackParams (API 23) */
	public static boolean isCdelPlayerSupport() {
		return Build.VERSION.SDK_INT >= 23;
	}

	/** HD decoding needs a multi-core CPU */
	public static boolean checkFeature() {
		return Runtime.getRuntime().availableProcessors() >= 2;
	}
}
