package common;

import android.content.Context;

/**
 * Screen helpers shared by the activities.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * The display height in pixels.
     */
    public static int getScreenHeight(final Context _context) {
        return _context.getResources().getDisplayMetrics().heightPixels;
    }
}
