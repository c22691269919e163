/*
 * Checks the account screen. After registering and logging in through LoginViewModel, the screen
 * shows that user's uid. The help, agreement and privacy rows open WebActivity with a URL extra,
 * while the about row opens AboutUsActivity with none.
 */
package com.mh.app.autoclick.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mh.app.autoclick.R;
import com.mh.app.autoclick.ui.viewmodel.LoginViewModel;
import com.obsarex.xbqcore.ui.AboutUsActivity;
import com.obsarex.xbqcore.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void showsUidAndOpensPages() {
        LoginViewModel account = new LoginViewModel();
        // Registering first lets the login succeed, so loginLiveData holds a user whose uid the
        // screen is expected to show.
        account.register("13800138000", "123456");
        account.login("13800138000", "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("UID:" + account.loginLiveData.getValue().getUid(),
                ((TextView) mine.findViewById(R.id.tv_uid)).getText().toString());

        int[] rows = {R.id.rl_help, R.id.rl_about_us, R.id.rl_user_protocol, R.id.rl_privacy};
        // A null entry marks the row expected to open AboutUsActivity and to carry no URL extra.
        String[] pages = {"file:///android_asset/help.html", null,
                "file:///android_asset/user_agreement.html", "https://privacy.example/static/privacy.html?n=自动点击器"};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals((pages[i] == null ? AboutUsActivity.class : WebActivity.class).getName(),
                    page.getComponent().getClassName());
            // For the about row getStringExtra returns null, which matches the null entry.
            assertEquals(pages[i], page.getStringExtra(WebActivity.EXTRA_URL));
        }
    }
}
