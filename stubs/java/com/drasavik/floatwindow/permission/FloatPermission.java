// A stand-in for the float-window library's FloatPermission, not the real library: it checks and
// opens the system's "draw over other apps" grant for this package.
package com.drasavik.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class FloatPermission {

    /** Whether this app may draw over other apps; below Android 6 the manifest grant is enough. */
    public boolean isHavePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system screen that grants the overlay permission to this package, as a new task. */
    public void gotoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
