/*
 * Home screen of the app. It shows the app name and turns a tap on the shadowed scanning area into
 * a request to show the click float view. The bottom entries go to the permission, setting,
 * scripts and mine screens through ArouterUtils. Views are filled by ButterKnife.bind in onCreate,
 * and the float view only opens when both permissions checked in showClickFloatView are present.
 */
package com.mh.app.autoclick.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsarex.xbqcore.utils.PublicUtils;
import com.obsarex.xbqcore.utils.ToastUtils;
import com.drasavik.floatwindow.permission.FloatPermission;
import com.mh.app.autoclick.R;
import com.mh.app.autoclick.customize.xselector.XSelector;
import com.mh.app.autoclick.service.AutoClickService;
import com.mh.app.autoclick.ui.base.BaseActivity;
import com.mh.app.autoclick.ui.viewmodel.MainViewModel;
import com.mh.app.autoclick.util.ArouterUtils;

public class Main2Activity extends BaseActivity<MainViewModel> {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_scanning)
    TextView tvScanning;
    @BindView(R.id.tv_scanning_prompt)
    TextView tvScanningPrompt;
    @BindView(R.id.rl_scanning)
    RelativeLayout rlScanning;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(PublicUtils.getAppName());

        // A tap passes an empty list of points to showClickFloatView.
        rlScanning.setOnClickListener(this::startService);

        // Gives the scanning area a white background with a translucent red shadow of 8 dp radius,
        // converted to pixels by dpToPx.
        XSelector.shadowHelper()
                .setShape(2)
                .setBgColor(Color.WHITE)
                .setShadowColor(Color.parseColor("#99FF0000"))
                .setShadowRadius(dpToPx(8))
                .into(rlScanning);
    }

    private void startService(View v) {
        showClickFloatView(this, new ArrayList<>());
    }

    /**
     * Both the overlay permission and the accessibility service must be granted. Otherwise the
     * user is sent to the permission screen with a prompt. The scripts screen shows its scripts
     * through here too.
     */
    static void showClickFloatView(Context context, List<Point> points) {
        if (new FloatPermission().isHavePermission(context) &&
                AutoClickService.hasServicePermission(context)) {
            // The application context is handed on rather than the activity.
            AutoClickService.showClickFloatView(context.getApplicationContext(), points);
        } else {
            ArouterUtils.goOpenPermission();
            ToastUtils.showToast("请先开启必要权限");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler for this activity.
        ButterKnife.bind(this);

    }

    private int dpToPx(int dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 + 0.5 = 22.5, truncated to
        // 22.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.ll_permission, R.id.ll_setting, R.id.ll_list, R.id.ll_mine})
    public void onViewClicked(View view) {
        // Ids outside these four cases are ignored.
        switch (view.getId()) {
            case R.id.ll_permission:
                ArouterUtils.goOpenPermission();
                break;
            case R.id.ll_setting:
                ArouterUtils.goSetting();
                break;
            case R.id.ll_list:
                ArouterUtils.goScripts();
                break;
            case R.id.ll_mine:
                ArouterUtils.goMine();
                break;
        }
    }
}
