/*
 * Login screen: shows phone and password fields, a protocol checkbox and links to the agreement
 * and privacy pages, and hands valid credentials to LoginViewModel. A tap on the login button runs
 * login(), which checks input in a fixed order and stops at the first failure with a toast; only
 * when every check passes does it call viewModel.login. The answer comes back through
 * loginLiveData, observed in initViewModel, which opens the main screen and finishes this activity
 * on success or toasts the returned message otherwise. The view fields are filled by
 * ButterKnife.bind in onCreate.
 */
package com.mh.app.autoclick.ui.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.mh.app.autoclick.util.ArouterUtils;

import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity<LoginViewModel> {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_protocol_end)
    TextView tvProtocolEnd;
    @BindView(R.id.container)
    LinearLayout container;


    /**
     * Compiled once and reused; accepts exactly 11 digits starting with 13, 15, 16, 17, 18 or 19,
     * so 13812345678 matches while 14812345678 and the ten-digit 1381234567 do not.
     */
    private final Pattern phonePattern = Pattern.compile("^(13|15|16|17|18|19)\\d{9}$");//验证手机号
    private boolean isChecked;


    @Override
    protected int layoutId() {
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // has to stay ahead of any setContentView for R.layout.activity_login.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        // LIGHT_STATUS_BAR draws dark status bar icons so they stay visible on the white bar set
        // just above; the call replaces the decor view's whole system UI flag value.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        isChecked = false;
        // setFlags replaces every paint flag with the underline flag alone, clearing
        // anti-aliasing, which is why the next line turns it back on.
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvRegister.getPaint().setAntiAlias(true);//抗锯齿
        tvRegister.setOnClickListener(view -> {
            ArouterUtils.goActRegister();
        });

        tvLogin.setOnClickListener(view -> {
            login();
        });

        // Clicking the spanned part opens the agreement web page with the company name; the
        // privacy link below instead loads the bundled asset privacy.html.
        TextViewUtils.setSpan(this, tvProtocol, R.string.tv_protocol, true, R.color.color_grey_500, 7, 11, view -> {
            NavigationUtils.goActWeb(this, APPConfig.getCompanyName());
        });

        TextViewUtils.setSpan(this, tvProtocolEnd, R.string.tv_protocol_1, true, R.color.color_grey_500, 0, 4, view -> {
            NavigationUtils.goActWeb(this, "隐私政策", "file:///android_asset/privacy.html", APPConfig.getCompanyName());
        });
    }

    @Override
    protected void initViewModel() {
        // The observer is tied to this activity's lifecycle; on success the main screen opens and
        // this activity finishes so Back does not return to the login form.
        viewModel.loginLiveData.observe(this, response -> {
            if (response.success()) {
                ArouterUtils.goMain();
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Checks run in this order and the first failure toasts and returns: protocol checkbox,
        // empty phone, empty password, then phone format; for example an unchecked box with empty
        // fields shows only the protocol toast.
        String userName = etPhone.getText().toString();
        String passWord = etPassword.getText().toString();
        if (!cbProtocol.isChecked()) {
            ToastUtils.showToast("请先同意并勾选《用户协议》《隐私政策》");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入登录名");
            return;
        }

        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        if (!isPhone(userName)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        viewModel.login(userName, passWord);
    }

    /**
     * 验证手机号
     */
    public boolean isPhone(String phone) {
        // matches() needs the whole string to fit the pattern, so a leading or trailing space
        // makes it fail, and a null argument throws.
        return phonePattern.matcher(phone).matches();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after super.onCreate and assigns the @BindView fields through
        // LoginActivity_ViewBinding, which searches the decor view; until then those fields are
        // null.
        ButterKnife.bind(this);
    }

    /**
     * 强制隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive is true when a view is connected to the input method; toggleSoftInput with
        // HIDE_NOT_ALWAYS then flips the keyboard's shown state.
        if (imm.isActive()) {
            //软键盘已弹出
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 首次进入弹窗
     */
    private void showFirstEnterDialog() {
        // Builds a modal dialog whose text carries two clickable links; confirming goes to the
        // main screen and finishes this activity, while cancelling only closes the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_frist_enter, null);
        String firstEnterText = getResources().getString(R.string.dialog_frist_enter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // With both flags off the dialog closes only through its two buttons, not by Back or a tap
        // outside it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        TextView dialogContent = dialogView.findViewById(R.id.dialog_content);
        TextView dialogCancel = dialogView.findViewById(R.id.tv_cancle);
        dialogCancel.setText("取消");
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            alertDialog.dismiss();
            ArouterUtils.goMain();
            finish();
        });
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(v -> alertDialog.dismiss());
        SpannableString spannableString = new SpannableString(firstEnterText);
        // The span offsets count back from the end of the text: with length 50 the agreement span
        // covers indexes 36 to 41 and the privacy span 43 to 48, leaving the last character plain;
        // text shorter than 14 characters gives a negative start and setSpan throws
        // IndexOutOfBoundsException.
        int textLength = firstEnterText.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NavigationUtils.goActWeb(LoginActivity.this, APPConfig.getCompanyName());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with red underlined text; the privacy span below
                // draws the same way.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        }, textLength - 14, textLength - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NavigationUtils.goActWeb(LoginActivity.this, "隐私政策", "file:///android_asset/privacy.html", APPConfig.getCompanyName());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        }, textLength - 7, textLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogContent.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither link would react.
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialog.show();
    }

}
