package com.mh.app.autoclick.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mh.app.autoclick.R;
import com.mh.app.autoclick.service.util.ScreenCaptureUtils;

/**
 * Foreground service that holds the screen-capture grant: the system hands out a MediaProjection
 * only to an app with such a service running. Stopping it ends the projection.
 */
public class MatchService extends Service {

    private static final String CHANNEL_ID = "match";
    private static final int NOTIFICATION_ID = 1;
    private static final String EXTRA_CODE = "resultCode";
    private static final String EXTRA_DATA = "data";

    /**
     * Hands the capture consent's result code and data to the running service, which passes them
     * to ScreenCaptureUtils.
     */
    public static void enableScreenCapture(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, MatchService.class);
        intent.putExtra(EXTRA_CODE, resultCode);
        intent.putExtra(EXTRA_DATA, data);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "截图服务",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_match_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("截图服务运行中")
                .build();
        // From Android 10 a projection needs a running foreground service of this type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent data = intent == null ? null : intent.getParcelableExtra(EXTRA_DATA);
        if (data != null) {
            ScreenCaptureUtils.getInstance().init(this);
            ScreenCaptureUtils.getInstance().setResCodeData(intent.getIntExtra(EXTRA_CODE, 0), data);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ScreenCaptureUtils.getInstance().stopScreenCapture();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
