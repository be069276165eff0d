/*
 * Holds a static location manager and distance, initially null and zero.
 */
package com.tencent.location.util;

import android.location.LocationManager;

public final class LocationCache {

	private static LocationManager locationManager = null;
	private static float minDistance = 0.0F;

}
