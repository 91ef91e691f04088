// Stand-in for OPPO's game-centre SDK: ends the game by finishing its activity.
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
