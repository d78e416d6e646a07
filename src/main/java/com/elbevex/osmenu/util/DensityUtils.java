package com.elbevex.osmenu.util;

import android.content.Context;

public final class DensityUtils {

    /**
     * Density-independent pixels to pixels at the screen's density, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
