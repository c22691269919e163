/*
 * Registration screen: collects a phone number and password, checks them in register() and passes
 * them to LoginViewModel.register. The result arrives on registerLiveData, where success toasts
 * and finishes back to the previous screen and failure toasts the returned message. The
 * verification-code row starts hidden, and MyCountDownTimer drives the code button's label,
 * locking it while it ticks and unlocking it at the end. Status bar styling and protocol links are
 * set up as on the login screen.
 */
package com.mh.app.autoclick.ui.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsarex.xbqcore.utils.NavigationUtils;
import com.obsarex.xbqcore.utils.StatusBarUtil;
import com.obsarex.xbqcore.utils.TextViewUtils;
import com.obsarex.xbqcore.utils.ToastUtils;
import com.mh.app.autoclick.APPConfig;
import com.mh.app.autoclick.R;
import com.mh.app.autoclick.ui.base.BaseActivity;
import com.mh.app.autoclick.ui.viewmodel.LoginViewModel;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity<LoginViewModel> {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.rl_verification_code)
    LinearLayout rlVerificationCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_register_prompt)
    TextView tvRegisterPrompt;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_protocol_end)
    TextView tvProtocolEnd;
    @BindView(R.id.container)
    LinearLayout container;


    /**
     * Same 11-digit rule as LoginActivity: 19912345678 passes, 12912345678 does not.
     */
    private final Pattern phonePattern = Pattern.compile("^(13|15|16|17|18|19)\\d{9}$");//验证手机号
    private MyCountDownTimer myCountDownTimer;
    private boolean isShowVerificationCode;//是否显示验证码
    private boolean isChecked;

    @Override
    protected int layoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isChecked = false;
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Counts down 60 000 ms in steps of 1 000 ms; the single instance is kept in a field for
        // the activity's lifetime.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000);
        isShowVerificationCode = false;
        // GONE removes the verification row from the layout's space as well as from view.
        rlVerificationCode.setVisibility(View.GONE);

        tvRegisterPrompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvRegisterPrompt.getPaint().setAntiAlias(true);//抗锯齿
        // The prompt link only finishes this activity, returning to the screen below it in the
        // back stack.
        tvRegisterPrompt.setOnClickListener(view -> finish());

        tvRegister.setOnClickListener(view -> {
            register();
        });

        TextViewUtils.setSpan(this, tvProtocol, R.string.tv_registrt_protocol, true, R.color.color_grey_500, 7, 11, view -> {
            NavigationUtils.goActWeb(this, APPConfig.getCompanyName());
        });
        TextViewUtils.setSpan(this, tvProtocolEnd, R.string.tv_protocol_1, true, R.color.color_grey_500, 0, 4, view -> {
            NavigationUtils.goActWeb(this, "隐私政策", "file:///android_asset/privacy.html", APPConfig.getCompanyName());
        });
    }

    @Override
    protected void initViewModel() {
        // Success shows a toast and finishes; no sign-in or navigation to the main screen happens
        // here.
        viewModel.registerLiveData.observe(this, response -> {
            if (response.success()) {
                ToastUtils.showToast("注册成功");
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    private void register() {
        // Checks stop at the first failure: protocol checkbox, empty phone, phone format, empty
        // password, then length; unlike login, format is checked before the password, and a
        // password needs at least 4 characters, so abc is rejected and abcd passes.
        String userName = etPhone.getText().toString();
        String passWord = etPassword.getText().toString();
        if (!cbProtocol.isChecked()) {
            ToastUtils.showToast("请先同意并勾选《用户协议》《隐私政策》");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("用户名不能为空");
            return;
        }

        if (!isPhone(userName)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast("密码不能为空");
            return;
        }

        if (passWord.length() < 4) {
            ToastUtils.showToast("密码不能少于4位");
            return;
        }
        viewModel.register(userName, passWord);
    }

    /**
     * 验证手机号
     */
    public boolean isPhone(String phone) {
        return phonePattern.matcher(phone).matches();

    }

    /**
     * 强制隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when some view is connected to the input method.
        if (imm.isActive()) {
            //软键盘已弹出
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is cleared on every tick so taps are ignored for the whole countdown.
            tvVerificationCode.setClickable(false);
            // Integer division floors the remaining time, so 59 400 ms shows as 59秒.
            tvVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When time runs out the label changes and the button accepts taps again.
            tvVerificationCode.setText("重新获取");
            tvVerificationCode.setClickable(true);
        }
    }
}
