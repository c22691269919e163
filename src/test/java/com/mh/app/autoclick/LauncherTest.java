/*
 * Finds the activity that answers the launcher intent, checks that it is LoginActivity, starts it,
 * and dumps its view tree as indented text. The assertions match lines of that dump, so they
 * depend on the exact format print writes.
 */
package com.mh.app.autoclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.app.autoclick.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: the activity the manifest's launcher intent resolves to,
 * then prints the screen it shows (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) takes the first match; if no activity answers the launcher intent, the list is
        // empty and this throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);

        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // and attached before it is printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        // android.R.id.content holds the layout given to setContentView, so the dump starts at the
        // screen's own views rather than the window decor.
        print(activity.findViewById(android.R.id.content), "", screen);
        System.out.println("Screen of " + launcher.getSimpleName() + ":\n" + screen);
        // These two checks leave out the class name, so any view class carrying that id and text
        // passes.
        assertTrue(screen.toString().contains("tv_login \"登录\""));
        assertTrue(screen.toString().contains("tv_protocol \"我已阅读并同意用户协议和\""));
        assertTrue(screen.toString().contains("EditText et_phone \"\" hint=\"手机号\""));
    }

    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        // Views without an id print only their class name.
        if (view.getId() != View.NO_ID) {
            out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" \"").append(text.getText()).append('"');
            // getHint returns null when no hint is set, and appending null would write "null"; for
            // example an empty EditText with id et_phone and hint 手机号 prints EditText et_phone ""
            // hint="手机号".
            if (text.getHint() != null) out.append(" hint=\"").append(text.getHint()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down the tree adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
