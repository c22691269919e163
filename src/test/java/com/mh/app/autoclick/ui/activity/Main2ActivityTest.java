/*
 * Checks the home screen: its title, the paint of the scanning card and where each entry sends the
 * user. nextScreen pops the next activity intent that Robolectric recorded, so each check consumes
 * one start.
 */
package com.mh.app.autoclick.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mh.app.autoclick.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String nextScreen() {
        // Throws NullPointerException when nothing has been started since the last pop.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsCardAndOpensScreens() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals(home.getString(R.string.app_name),
                ((TextView) home.findViewById(R.id.title)).getText().toString());

        View scan = home.findViewById(R.id.rl_scanning);
        Paint[] card = new Paint[1];
        // A Canvas subclass captures the Paint handed to drawRoundRect, so the card background's
        // colours can be read without rendering anything.
        scan.getBackground().draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                card[0] = paint;
            }
        });
        // The fill colour and the shadow colour are both compared as exact ARGB values.
        assertEquals(0xFFFFFFFF, card[0].getColor());
        assertEquals(0x99FF0000, shadowOf(card[0]).getShadowColor());

        // No overlay permission and no accessibility service yet.
        scan.performClick();
        // Without both grants the card opens the permission screen and shows a toast, not the
        // panel.
        assertEquals(OpenPermissionActivity.class.getName(), nextScreen());
        assertEquals("请先开启必要权限", ShadowToast.getTextOfLatestToast());

        // Entries and screens pair up by index; ll_setting and ll_mine both open MineActivity.
        int[] entries = {R.id.ll_permission, R.id.ll_setting, R.id.ll_list, R.id.ll_mine};
        Class<?>[] screens = {OpenPermissionActivity.class, MineActivity.class, ScriptsActivity.class,
                MineActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Idling lets clicks that post their navigation finish before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), nextScreen());
        }
    }
}
