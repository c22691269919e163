/*
 * Drives the auto-click service through its floating panel under Robolectric and supplies static
 * helpers that ScriptsActivityTest imports. grantAndConnect grants the overlay, lists the service
 * as enabled and connects it, then returns the record of dispatched gestures that the tests keep
 * checking. press clicks a panel button by its label and drains the main looper, and passIntervals
 * moves the clock on by whole tap intervals. centre and tapped turn a marker window and a
 * dispatched gesture into points that can be compared. press searches only the first overlay, so
 * the panel must be open before it is called.
 */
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
import android.view.WindowManager.LayoutParams;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoClickServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The overlay windows: the panel first, then the markers in point order. */
    public static List<View> windows() {
        // Views held by the shadow window manager that are not of overlay type are skipped, so the
        // count covers only the panel and its markers.
        List<View> overlays = new ArrayList<>();
        for (View view : Shadow.<ShadowWindowManagerImpl>extract(App.getWindowManager()).getViews()) {
            if (params(view).type == LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private static LayoutParams params(View window) {
        return (LayoutParams) window.getLayoutParams();
    }

    public static void press(String text) {
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches labels that contain the text, ignoring case, and only the
        // first match is clicked; if nothing matches, get(0) throws IndexOutOfBoundsException.
        windows().get(0).findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Idling runs whatever the click posted to the main looper, so that work is finished
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void passIntervals(int intervals) {
        // Advances the main looper's clock by n whole tap intervals; passIntervals(5) runs
        // everything due within five times INTERVAL_MS.
        shadowOf(Looper.getMainLooper()).idleFor(intervals * AutoClickService.INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public static Point centre(View marker) {
        // Adds half the window's width and height to its x and y; for example, x 100 with width 40
        // gives a centre x of 120.
        return new Point(params(marker).x + params(marker).width / 2, params(marker).y + params(marker).height / 2);
    }

    public static Point tapped(GestureDispatch gesture) {
        RectF bounds = new RectF();
        // Only the first stroke is read; its bounds are computed exactly and their top-left corner
        // is truncated to int, and the asserts compare that point with a marker's centre.
        gesture.description().getStroke(0).getPath().computeBounds(bounds, true);
        return new Point((int) bounds.left, (int) bounds.top);
    }

    private static boolean touchable(View marker) {
        // The test expects this flag set on markers while clicking runs and clear again after
        // stopping.
        return (params(marker).flags & LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /** Grants the overlay, enables the service and connects it as the system would; returns its taps. */
    public static List<GestureDispatch> grantAndConnect(Application app) {
        // Without the overlay grant the scanning card sends the user to the permission screen
        // instead of opening the panel, as Main2ActivityTest shows.
        ShadowSettings.setCanDrawOverlays(true);
        // The full flattened component name is written here; the second test shows that the short
        // form is accepted too.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AutoClickService.class).flattenToString());
        AutoClickService service = Robolectric.buildService(AutoClickService.class).create().get();
        // Building the service runs only onCreate, so the connection callback is called directly.
        service.onServiceConnected();
        // Callers hold on to this list and check its size after each press or interval.
        return Shadow.<ShadowAccessibilityService>extract(service).getGesturesDispatched();
    }

    @Test
    public void panelTapsPointsInOrderUntilStopped() {
        List<GestureDispatch> taps = grantAndConnect(app);
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // With both grants in place the scanning card opens only the panel, with no marker windows
        // yet.
        home.findViewById(R.id.rl_scanning).performClick();
        assertEquals(1, windows().size());

        // Starting with no points shows a toast and dispatches nothing.
        press("开始");
        assertEquals("请先添加点击点", ShadowToast.getTextOfLatestToast());
        assertEquals(0, taps.size());

        press("添加");
        press("添加");
        View first = windows().get(1), second = windows().get(2);
        // Each added marker gets its own place, so taps on the two points can be told apart.
        assertFalse(centre(first).equals(centre(second)));

        press("开始");
        // While clicking runs, neither marker accepts touches.
        assertFalse(touchable(first) || touchable(second));
        // The first tap is sent at start, before any interval passes; after that each interval
        // taps the next point and wraps from the last back to the first, giving first, second,
        // first.
        assertEquals(1, taps.size());
        assertEquals(centre(first), tapped(taps.get(0)));
        passIntervals(1);
        assertEquals(2, taps.size());
        assertEquals(centre(second), tapped(taps.get(1)));
        passIntervals(1);
        assertEquals(3, taps.size());
        assertEquals(centre(first), tapped(taps.get(2)));

        press("停止");
        // Five more intervals pass with no new tap, so stopping halts the cycle.
        passIntervals(5);
        assertEquals(3, taps.size());
        assertTrue(touchable(first) && touchable(second));

        press("关闭");
        // Closing removes the panel and every marker.
        assertEquals(0, windows().size());
    }

    @Test
    public void serviceEnabledOnlyWhenListedInSettings() {
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        // With nothing written to the setting, the check is false.
        assertFalse(AutoClickService.hasServicePermission(app));
        Settings.Secure.putString(app.getContentResolver(), key, "com.other/.OtherService");
        assertFalse(AutoClickService.hasServicePermission(app));
        // The system may store the short form, after another service.
        Settings.Secure.putString(app.getContentResolver(), key,
                "com.other/.OtherService:com.mh.app.autoclick/.service.AutoClickService");
        // Entries are separated by colons, and the check accepts the short class form after the
        // slash.
        assertTrue(AutoClickService.hasServicePermission(app));
    }
}
