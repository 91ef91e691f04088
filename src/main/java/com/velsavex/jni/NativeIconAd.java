package com.velsavex.jni;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An icon-sized ad laid over the game view. The icon is created on the first load and reused.
 */
public class NativeIconAd {
    private static final int ICON_SIZE_DP = 60;
    private Activity mActivity;
    private View iconView = null;

    public NativeIconAd(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the icon with its top-left corner at x, y dp.
     */
    public void loadNativeAd(int x, int y) {
        if (iconView == null) {
            iconView = new View(mActivity);
            iconView.setBackgroundColor(Color.rgb(255, 140, 0));
            int size = JNIHelper.dip2px(mActivity, ICON_SIZE_DP);
            mActivity.addContentView(iconView, new FrameLayout.LayoutParams(size, size));
        }
        iconView.setX(JNIHelper.dip2px(mActivity, x));
        iconView.setY(JNIHelper.dip2px(mActivity, y));
        iconView.setVisibility(View.VISIBLE);
    }

    public void hideNativeAd() {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }
}
