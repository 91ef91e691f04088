/*
 * Launches the app the way Android would and checks start-up: the launched activity is an
 * AppActivity, JNIHelper.init has put the banner container at the bottom, and the config holds its
 * defaults. JNIHelperTest reuses launch and bannerContainer to reach the same views.
 */
package com.velsavex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. Its own class, so its init is the first in its Robolectric sandbox: JNIHelper's
 * static state lives as long as the sandbox does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** Starts the launcher activity the way Android finds it: through the PackageManager. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity declared in the manifest; if none is declared this
        // returns null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs onCreate through onResume, so JNIHelper.init has already run when the
        // activity is returned.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static RelativeLayout bannerContainer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // AppActivity adds no views itself, so this path follows the layout JNIHelper.init builds;
        // a layout of another shape makes these casts throw ClassCastException.
        RelativeLayout root = (RelativeLayout) content.getChildAt(0);
        return (RelativeLayout) root.getChildAt(0);
    }

    @Test
    public void startLaysOverlayAndBuildsDefaultConfig() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof AppActivity);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) bannerContainer(activity).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        JSONObject config = new JSONObject(JNIHelper.getLocalConfig());
        assertEquals("192991", config.getString("banner_pos_id"));
        assertEquals("oppo", config.getString("channel"));
        // device_info is a JSON string inside the config, so it is parsed a second time.
        assertTrue(new JSONObject(config.getString("device_info")).has("imei"));
        assertEquals("1.0", new JSONObject(config.getString("app_list")).getString(activity.getPackageName()));
    }
}
