/*
 * Converts pixels to dip, rounding: 3 px at density 2 gives 2.
 */
package Tools;

import android.content.Context;

/**
 * px 与 dip 转换
 */
public class px_dip {
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
