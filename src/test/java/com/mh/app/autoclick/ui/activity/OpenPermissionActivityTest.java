/*
 * Checks the permission screen, which has switches and rows for the overlay, the accessibility
 * service and screen capture. The switches pick up grants only when the screen resumes, and rows
 * for missing grants open the matching system settings. Asking for capture starts MatchService and
 * then opens the system consent screen for a result. That result either turns the switch on and
 * passes the grant on to the service, or stops the service. The screen is built and set up in a
 * field.
 */
package com.mh.app.autoclick.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjectionManager;
import android.provider.Settings;

import androidx.appcompat.widget.SwitchCompat;

import com.mh.app.autoclick.R;
import com.mh.app.autoclick.service.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenPermissionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh screen.
     */
    private final ActivityController<OpenPermissionActivity> screen =
            Robolectric.buildActivity(OpenPermissionActivity.class).setup();

    private void click(int id) {
        screen.get().findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((SwitchCompat) screen.get().findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowStateOnResumeAndRowsOpenSystemScreens() {
        assertFalse(checked(R.id.sc_floating_box) || checked(R.id.sc_accessibility));
        click(R.id.rl_floating_box);
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay request names this app's package in a package: URI.
        assertEquals("package:com.mh.app.autoclick", overlay.getDataString());
        click(R.id.rl_accessibility);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // This entry spells out the full class name after the slash, unlike the short form used in
        // AutoClickServiceTest.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.mh.app.autoclick/com.mh.app.autoclick.service.AutoClickService");
        // The switches reflect the new grants only after a pause and resume.
        screen.pause().resume();
        assertTrue(checked(R.id.sc_floating_box) && checked(R.id.sc_accessibility));
        click(R.id.rl_floating_box);
        click(R.id.rl_accessibility);
        // With both grants given, tapping the two rows starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the capture row: MatchService starts, then the consent screen opens over this one. */
    private Intent askCapture() {
        // The tap both starts MatchService and asks for a result, and each check below pops its
        // intent off Robolectric's queue.
        click(R.id.rl_find_picture);
        assertEquals(MatchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowActivity.IntentForResult consent = shadowOf(screen.get()).getNextStartedActivityForResult();
        // filterEquals compares action, data, type, class and categories, but not extras.
        assertTrue(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()
                .filterEquals(consent.intent));
        // Pausing here lets the caller deliver the result and then resume, as happens when
        // returning from the consent screen.
        screen.pause();
        return consent.intent;
    }

    @Test
    public void captureResultReachesMatchServiceOrStopsIt() {
        Intent grant = new Intent().putExtra("token", "granted");
        // The extras in the grant data are only there so the log check can find them.
        shadowOf(screen.get()).receiveResult(askCapture(), Activity.RESULT_OK, grant);
        // Resuming refreshes the capture switch, which is now on.
        screen.resume();
        assertTrue(checked(R.id.sc_find_picture));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        // The running service gets the grant and hands it to ScreenCaptureUtils; Robolectric has no
        // MediaProjection, so ScreenCaptureUtils logs the data it could not use.
        MatchService service = Robolectric.buildService(MatchService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // The service was built from a second started-service intent, the one sent after the
        // grant, because askCapture already took the one from the tap; it runs in the foreground
        // with the media projection type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.getForegroundServiceType());
        // The first log line under this tag holds the grant's extras.
        assertTrue(ShadowLog.getLogsForTag("autoclick").get(0).msg.contains("token=granted"));

        // A cancelled result turns the switch off and stops the service, even though data is
        // present.
        shadowOf(screen.get()).receiveResult(askCapture(), Activity.RESULT_CANCELED, grant);
        screen.resume();
        assertFalse(checked(R.id.sc_find_picture));
        assertEquals(MatchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // An OK result with no data counts as a failed grant and also stops the service.
        shadowOf(screen.get()).receiveResult(askCapture(), Activity.RESULT_OK, null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MatchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
