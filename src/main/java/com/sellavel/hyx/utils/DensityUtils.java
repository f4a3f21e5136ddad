package com.sellavel.hyx.utils;

import android.content.Context;

/**
 * Unit conversion for text sizes.
 */
public class DensityUtils {

	/**
	 * sp转px
	 */
	public static int sp2px(Context context, float spVal) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds positive results half up: 13sp at scale 1.5 is 19.5, which gives 20.
		return (int) (spVal * scale + 0.5f);
	}
}
