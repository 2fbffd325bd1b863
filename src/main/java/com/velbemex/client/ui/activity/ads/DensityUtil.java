/*
 * Converts pixel counts and screen size to dp by dividing by the display density, rounding half
 * up.
 */
package com.velbemex.client.ui.activity.ads;

import android.content.Context;

/***
 * 单位换算时使用DensityUtil
 */

public class DensityUtil {
	public static int pxToDp(Context c, float px) {
		float s = c.getResources().getDisplayMetrics().density;
		// For example, 1081 px at density 2 is 540.5, plus 0.5, which the cast turns into 541.
		int dp = (int) (px / s + 0.5f);
		return dp;
	}

	public static float getScreenWidthDp(Context c) {
		float s = c.getResources().getDisplayMetrics().density;
		if (s <= 0f) {
			s = 1f;
		}
		// The 0.5 is added but the value stays a float, so the rounding happens when callers cast
		// it to int.
		return c.getResources().getDisplayMetrics().widthPixels / s + 0.5f;
	}

	public static float getScreenHeightDp(Context c) {
		return pxToDp(c, c.getResources().getDisplayMetrics().heightPixels);
	}
}
