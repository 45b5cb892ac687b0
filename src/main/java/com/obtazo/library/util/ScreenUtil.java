package com.obtazo.library.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.obtazo.library.base.BaseApplication;

public final class ScreenUtil {

    /**
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 转换dp为px值
     *
     * @param dp
     * @return widget size of logical pixels to physical pixels
     */
    public static int dpToPx(float dp) {
        // Truncates rather than rounds, so 1dp at density 1.5 gives 1px.
        return (int) dpToPxFloat(dp);
    }

    /**
     * 转换dp为px值 from float to float value
     *
     * @param dp
     */
    public static float dpToPxFloat(float dp) {
        // All methods require BaseApplication to have an instance.
        Resources r = BaseApplication.getInstance().getResources();
        return dp * r.getDisplayMetrics().density;
    }

    /**
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
