package com.mh.app.autoclick.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsarex.xbqcore.utils.ToastUtils;
import com.mh.app.autoclick.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The accessibility service that taps the click points, and the click float panel over other apps
 * (添加 / 开始·停止 / 保存 / 关闭) with one draggable numbered marker per point. While started, the
 * points are tapped in order, one every {@link #INTERVAL_MS}, looping until stopped or closed.
 */
public class AutoClickService extends AccessibilityService {

    /** Time between two taps. */
    static final long INTERVAL_MS = 1000;
    /** How long one tap presses. */
    private static final long TAP_MS = 50;

    /** The connected service, which dispatches the taps; null while the system has it unbound. */
    private static AutoClickService instance;

    /** The panel on screen, or null. */
    private static View panel;
    /** Markers in point order; each one's LayoutParams hold its position. */
    private static final List<TextView> markers = new ArrayList<>();
    private static Handler handler;
    private static boolean running;
    /** Index of the marker the next tap goes to. */
    private static int next;

    /** Whether this service is enabled in the system's accessibility settings. */
    public static boolean hasServicePermission(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName me = new ComponentName(context, AutoClickService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            if (me.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system's accessibility settings, as a new task. */
    public static void jumpSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Shows the click float panel with a marker on each point (tap positions, in order). */
    public static void showClickFloatView(Context context, List<Point> points) {
        // One panel at a time: a new one replaces the one showing.
        if (panel != null) {
            close();
        }
        handler = new Handler(Looper.getMainLooper());

        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        Button add = addButton(layout, "添加");
        Button toggle = addButton(layout, "开始");
        Button save = addButton(layout, "保存");
        Button close = addButton(layout, "关闭");

        add.setOnClickListener(v -> {
            // Each new point starts a little lower right of the previous one, so none hides another.
            int size = markerSize(context);
            int offset = markers.size() % 5 * size;
            addMarker(context, new Point(2 * size + offset, 4 * size + offset));
        });
        toggle.setOnClickListener(v -> {
            if (running) {
                stop();
            } else if (markers.isEmpty()) {
                ToastUtils.showToast("请先添加点击点");
            } else {
                start();
            }
            toggle.setText(running ? "停止" : "开始");
        });
        save.setOnClickListener(v -> {
            if (markers.isEmpty()) {
                ToastUtils.showToast("请先添加点击点");
            } else {
                ScriptStore.add(context, points());
                ToastUtils.showToast("已保存");
            }
        });
        close.setOnClickListener(v -> close());

        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT);
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        App.getWindowManager().addView(layout, params);
        panel = layout;

        for (Point point : points) {
            addMarker(context, point);
        }
    }

    private static Button addButton(LinearLayout layout, String text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    /** A round marker showing its number, centred on the point, which follows the finger. */
    private static void addMarker(Context context, Point point) {
        int size = markerSize(context);
        TextView marker = new TextView(context);
        marker.setText(String.valueOf(markers.size() + 1));
        marker.setTextColor(Color.WHITE);
        marker.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#CCFF0000"));
        marker.setBackground(shape);

        WindowManager.LayoutParams params = overlayParams(size);
        params.x = point.x - size / 2;
        params.y = point.y - size / 2;
        params.flags = markerFlags();
        marker.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stroke paths may not have negative coordinates, so the marker stays on screen.
                        params.x = Math.max(0, startX + (int) (event.getRawX() - downX));
                        params.y = Math.max(0, startY + (int) (event.getRawY() - downY));
                        App.getWindowManager().updateViewLayout(v, params);
                        break;
                }
                return true;
            }
        });
        App.getWindowManager().addView(marker, params);
        markers.add(marker);
    }

    /** Top-left anchored overlay window params in screen coordinates. */
    private static WindowManager.LayoutParams overlayParams(int size) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = size;
        params.height = size;
        return params;
    }

    /** Markers let touches through while the taps run, so the taps reach the app beneath. */
    private static int markerFlags() {
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return running ? flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : flags;
    }

    private static int markerSize(Context context) {
        return (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The tap position of each marker: its centre. */
    private static List<Point> points() {
        List<Point> points = new ArrayList<>();
        for (TextView marker : markers) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) marker.getLayoutParams();
            points.add(new Point(params.x + params.width / 2, params.y + params.height / 2));
        }
        return points;
    }

    private static void start() {
        running = true;
        next = 0;
        updateMarkerFlags();
        handler.post(tick);
    }

    private static void stop() {
        running = false;
        handler.removeCallbacks(tick);
        updateMarkerFlags();
    }

    private static void updateMarkerFlags() {
        for (TextView marker : markers) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) marker.getLayoutParams();
            params.flags = markerFlags();
            App.getWindowManager().updateViewLayout(marker, params);
        }
    }

    /** Removes the panel and the markers and stops the taps. */
    private static void close() {
        stop();
        for (TextView marker : markers) {
            App.getWindowManager().removeView(marker);
        }
        markers.clear();
        App.getWindowManager().removeView(panel);
        panel = null;
    }

    /** Taps the next point and schedules the one after it. */
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Point point = points().get(next);
            next = (next + 1) % markers.size();
            if (instance != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                instance.tap(point);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private void tap(Point point) {
        Path path = new Path();
        path.moveTo(point.x, point.y);
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, TAP_MS))
                .build();
        dispatchGesture(gesture, null, null);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
