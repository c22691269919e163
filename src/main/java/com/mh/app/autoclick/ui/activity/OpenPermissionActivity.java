/*
 * Shows as switches whether three grants are in place (the overlay window, the accessibility
 * service and screen capture) and lets the user tap a row to obtain a missing one. onResume
 * re-reads each grant so the switches follow changes made in system settings. For screen capture,
 * the row starts MatchService and asks for capture consent. onActivityResult then sets the switch
 * and either hands the grant to the service or stops it. awaitingCaptureResult keeps the onResume
 * that follows that result from overwriting the switch.
 */
package com.mh.app.autoclick.ui.activity;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsarex.xbqcore.utils.ToastUtils;
import com.drasavik.floatwindow.permission.FloatPermission;
import com.mh.app.autoclick.R;
import com.mh.app.autoclick.service.AutoClickService;
import com.mh.app.autoclick.service.MatchService;
import com.mh.app.autoclick.service.util.ScreenCaptureUtils;
import com.mh.app.autoclick.ui.base.BaseActivity;
import com.mh.app.autoclick.ui.viewmodel.MainViewModel;

public class OpenPermissionActivity extends BaseActivity<MainViewModel> {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sc_floating_box)
    SwitchCompat scFloatingBox;
    @BindView(R.id.rl_floating_box)
    RelativeLayout rlFloatingBox;
    @BindView(R.id.sc_accessibility)
    SwitchCompat scAccessibility;
    @BindView(R.id.rl_accessibility)
    RelativeLayout rlAccessibility;
    @BindView(R.id.sc_find_picture)
    SwitchCompat scFindPicture;
    @BindView(R.id.rl_find_picture)
    RelativeLayout rlFindPicture;


    @Override
    protected int layoutId() {
        return R.layout.activity_open_permission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("开启必要权限");
        // Starts with no capture request pending, so the first onResume reads the real capture
        // state.
        awaitingCaptureResult = false;
        ivBack.setOnClickListener(v -> finish());
        rlFloatingBox.setOnClickListener(v -> openFloatBox(v));
        rlAccessibility.setOnClickListener(v -> openAccessibility(v));
        rlFindPicture.setOnClickListener(v -> openFindPicture(v));
    }

    /**
     * Opens the overlay permission settings only when the grant is missing; tapping a granted row
     * does nothing, and the switch is updated in onResume on return.
     */
    private void openFloatBox(View v) {
        if (!(new FloatPermission().isHavePermission(getApplicationContext()))) {
            new FloatPermission().gotoPermission(getApplicationContext());
        }
    }

    /**
     * Same pattern for the accessibility service: only a missing grant sends the user to system
     * settings.
     */
    private void openAccessibility(View v) {
        if (!AutoClickService.hasServicePermission(getApplicationContext())) {
            AutoClickService.jumpSystemSetting(getApplicationContext());
        }
    }

    private void openFindPicture(View v) {
        if (!ScreenCaptureUtils.getInstance().canScreenCapture()) {
            // MatchService is started as a foreground service before consent is asked, so it is
            // already running when onActivityResult passes it the grant.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MatchService.class);
            ContextCompat.startForegroundService(this, intent);
            getCapturePermission();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        scFloatingBox.setChecked(new FloatPermission().isHavePermission(getApplicationContext()));
        scAccessibility.setChecked(AutoClickService.hasServicePermission(getApplicationContext()));
        // Skipped for the resume right after the capture dialog, because onActivityResult has just
        // set the switch from the dialog's answer.
        if (!awaitingCaptureResult) {
            scFindPicture.setChecked(ScreenCaptureUtils.getInstance().canScreenCapture());
        }
        // Cleared on every resume, so only one resume is skipped per request.
        awaitingCaptureResult = false;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * True from launching the capture dialog until the next onResume.
     */
    private boolean awaitingCaptureResult = false;
    MediaProjectionManager mediaProjectionManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three outcomes: consent with data enables capture; consent without data, or a refusal,
        // stops MatchService and unchecks the switch. Results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQ_CAPTURE) {
            if (data != null) {
                scFindPicture.setChecked(true);
                // Gives the service the result code and intent it needs to create the capture.
                MatchService.enableScreenCapture(this, resultCode, data);
                ToastUtils.showToast("授权成功");
            } else {
                ToastUtils.showToast("授权失败");
                stopService(new Intent(this, MatchService.class));
                scFindPicture.setChecked(false);
            }
        } else if (requestCode == REQ_CAPTURE) {
            stopService(new Intent(this, MatchService.class));
            scFindPicture.setChecked(false);
        }
    }

    /**
     * Request code that ties the capture dialog's result back to onActivityResult.
     */
    private static final int REQ_CAPTURE = 1000;

    /**
     * 获取截屏权限
     */
    public void getCapturePermission() {
        // The manager is looked up once and reused for later requests.
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        if (mediaProjectionManager != null) {
            Intent capturePermissionIntent = mediaProjectionManager.createScreenCaptureIntent();
            // Set before launching so the onResume that follows the result sees it.
            awaitingCaptureResult = true;
            startActivityForResult(capturePermissionIntent, REQ_CAPTURE);
        } else {
            // The flag stays false here, so onResume refreshes the switch normally.
            ToastUtils.showToast("当前设备不支持截图");
        }
    }
}
