/*
 * Settings screen showing the user's UID, three switches, and help, legal and about entries. The
 * switches mirror overlay permission, the accessibility service and screen capture, and are
 * refreshed in onResume. Tapping a row only opens the grant flow when that permission is missing.
 * For screen capture, the row starts MatchService in the foreground, then asks for consent with
 * REQ_CAPTURE. onActivityResult either passes the grant to MatchService.enableScreenCapture or
 * stops the service and turns the switch off.
 */
package com.mh.app.autoclick.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsarex.xbqcore.utils.NavigationUtils;
import com.obsarex.xbqcore.utils.PublicUtils;
import com.obsarex.xbqcore.utils.ToastUtils;
import com.drasavik.floatwindow.permission.FloatPermission;
import com.mh.app.autoclick.APPConfig;
import com.mh.app.autoclick.R;
import com.mh.app.autoclick.service.AutoClickService;
import com.mh.app.autoclick.service.MatchService;
import com.mh.app.autoclick.service.util.ScreenCaptureUtils;
import com.mh.app.autoclick.ui.base.BaseActivity;
import com.mh.app.autoclick.ui.viewmodel.MainViewModel;
import com.mh.app.autoclick.util.ArouterUtils;

public class MineActivity extends BaseActivity<MainViewModel> {
    @BindView(R.id.tv_uid)
    TextView tvUid;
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
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rl_user_protocol)
    RelativeLayout rlUserProtocol;
    /**
     * True from launching the consent screen until the next onResume, so that resume keeps the
     * switch value set by onActivityResult.
     */
    private boolean awaitingCaptureResult;

    MediaProjectionManager mediaProjectionManager;
    /**
     * Request code that onActivityResult matches to the screen-capture consent.
     */
    private final static int REQ_CAPTURE = 1000;


    @Override
    protected int layoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reset on each initView so a freshly built screen does not skip its first switch refresh.
        awaitingCaptureResult = false;
        tvUid.setText("UID:" + viewModel.getUid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_floating_box, R.id.rl_accessibility, R.id.rl_find_picture, R.id.rl_help, R.id.rl_about_us,
            R.id.rl_user_protocol, R.id.rl_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_floating_box:
                // Nothing happens when the permission is already granted; the switch itself is not
                // changed here.
                if (!new FloatPermission().isHavePermission(getApplicationContext())) {
                    new FloatPermission().gotoPermission(getApplicationContext());
                }
                break;
            case R.id.rl_accessibility:
                if (!AutoClickService.hasServicePermission(getApplicationContext())) {
                    AutoClickService.jumpSystemSetting(getApplicationContext());
                }
                break;
            case R.id.rl_find_picture:
                //截图录屏支持使用后台服务
                if (!ScreenCaptureUtils.getInstance().canScreenCapture()) {
                    // Runs only while capture is not yet possible. The service is started before
                    // asking for consent, and is stopped again in onActivityResult if consent is
                    // refused.
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MatchService.class);
                    ContextCompat.startForegroundService(this, intent);

                    //权限相关
                    getCapturePermission();
                }
                break;
            case R.id.rl_help:
                ArouterUtils.goHelp();
                break;
            case R.id.rl_about_us:
                NavigationUtils.goActAboutUs(this);
                break;
            case R.id.rl_user_protocol:
                NavigationUtils.goActWeb(this, APPConfig.getCompanyName());
                break;
            case R.id.rl_privacy:
                NavigationUtils.goActWeb(this, "隐私政策", "https://privacy.example/static/privacy.html?n=" + PublicUtils.getAppName(), APPConfig.getCompanyName());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scFloatingBox.setChecked(new FloatPermission().isHavePermission(getApplicationContext()));
        scAccessibility.setChecked(AutoClickService.hasServicePermission(getApplicationContext()));

        // Android delivers onActivityResult before onResume, so skipping here keeps the switch as
        // the result handler set it instead of rereading canScreenCapture.
        if (!awaitingCaptureResult) {
            scFindPicture.setChecked(ScreenCaptureUtils.getInstance().canScreenCapture());
        }

        // Cleared on every resume, so only the first resume after a consent request is skipped.
        awaitingCaptureResult = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three outcomes. OK with data enables capture. OK without data, or any other result code
        // for REQ_CAPTURE such as a cancel, stops MatchService and unchecks the switch. Other
        // request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQ_CAPTURE) {
            if (data != null) { // 已授权
                scFindPicture.setChecked(true);
                // Passes the consent result code and data on to MatchService.
                MatchService.enableScreenCapture(this, resultCode, data);

                ToastUtils.showToast("授权成功");
            } else {
                ToastUtils.showToast("授权失败");

                stopService(new Intent(this, MatchService.class));

                scFindPicture.setChecked(false);
            }
        } else {
            if (requestCode == REQ_CAPTURE) {
                stopService(new Intent(this, MatchService.class));
                scFindPicture.setChecked(false);
            }
        }
    }

    public void getCapturePermission() {
        // The manager is fetched once and cached in the field.
        if (mediaProjectionManager == null) {
            //获取截图录制权限
            mediaProjectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // If the device returns no projection service, a toast is shown and no consent screen
        // opens.
        if (mediaProjectionManager != null) {
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            awaitingCaptureResult = true;
            startActivityForResult(intent, REQ_CAPTURE);
        } else {
            ToastUtils.showToast("当前设备不支持截图");
        }
    }
}
