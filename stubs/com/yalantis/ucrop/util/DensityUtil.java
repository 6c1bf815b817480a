// Stand-in for uCrop's DensityUtil (PictureSelector's uCrop fork is not served by Maven Central).
package com.yalantis.ucrop.util;

import android.content.Context;

public class DensityUtil {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
