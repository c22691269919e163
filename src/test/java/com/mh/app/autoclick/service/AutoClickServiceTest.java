package com.mh.app.autoclick.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mh.app.autoclick.App;
import com.mh.app.autoclick.R;
import com.mh.app.autoclick.ui.activity.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoClickServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The overlay windows: the panel first, then the markers in point order. */
    static List<View> windows() {
        return Shadow.<ShadowWindowManagerImpl>extract(App.getWindowManager()).getViews();
    }

    static void press(String text) {
        ViewGroup panel = (ViewGroup) windows().get(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button button = (Button) panel.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets that many tap intervals pass. */
    static void wait(int intervals) {
        shadowOf(Looper.getMainLooper()).idleFor(intervals * AutoClickService.INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    static Point centre(View marker) {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) marker.getLayoutParams();
        return new Point(p.x + p.width / 2, p.y + p.height / 2);
    }

    static Point tapped(GestureDispatch gesture) {
        RectF bounds = new RectF();
        gesture.description().getStroke(0).getPath().computeBounds(bounds, true);
        return new Point((int) bounds.left, (int) bounds.top);
    }

    static boolean touchable(View marker) {
        return (((WindowManager.LayoutParams) marker.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /** Grants the overlay, enables the service in the settings and connects it as the system would. */
    static AutoClickService grantAndConnect(Application app) {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AutoClickService.class).flattenToString());
        AutoClickService service = Robolectric.buildService(AutoClickService.class).create().get();
        service.onServiceConnected();
        return service;
    }

    @Test
    public void panelTapsPointsInOrderUntilStopped() {
        AutoClickService service = grantAndConnect(app);
        List<GestureDispatch> taps = Shadow.<ShadowAccessibilityService>extract(service).getGesturesDispatched();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home.findViewById(R.id.rl_scanning).performClick();
        assertEquals(1, windows().size());

        press("开始");
        assertEquals("请先添加点击点", ShadowToast.getTextOfLatestToast());
        assertEquals(0, taps.size());

        press("添加");
        press("添加");
        View first = windows().get(1), second = windows().get(2);
        assertFalse(centre(first).equals(centre(second)));

        press("开始");
        assertFalse(touchable(first) || touchable(second));
        assertEquals(1, taps.size());
        assertEquals(centre(first), tapped(taps.get(0)));
        wait(1);
        assertEquals(2, taps.size());
        assertEquals(centre(second), tapped(taps.get(1)));
        wait(1);
        assertEquals(3, taps.size());
        assertEquals(centre(first), tapped(taps.get(2)));

        press("停止");
        wait(5);
        assertEquals(3, taps.size());
        assertTrue(touchable(first) && touchable(second));

        press("关闭");
        assertEquals(0, windows().size());
    }

    @Test
    public void serviceEnabledOnlyWhenListedInSettings() {
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        assertFalse(AutoClickService.hasServicePermission(app));
        Settings.Secure.putString(app.getContentResolver(), key, "com.other/.OtherService");
        assertFalse(AutoClickService.hasServicePermission(app));
        // The system may store the short form, after another service.
        Settings.Secure.putString(app.getContentResolver(), key,
                "com.other/.OtherService:com.mh.app.autoclick/.service.AutoClickService");
        assertTrue(AutoClickService.hasServicePermission(app));
    }
}
