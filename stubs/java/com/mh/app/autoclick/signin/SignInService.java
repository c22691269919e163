// A stand-in for the app's sign-in service, not the real one: the accounts live on this device only.
package com.mh.app.autoclick.signin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the accounts registered on this device in SharedPreferences: "pwd_" + phone holds the
 * password and "uid_" + phone the uid, which counts up from 10001. Answers at once.
 */
public class SignInService {

    private static final int FIRST_UID = 10001;

    private final SharedPreferences accounts;

    public SignInService(Context context) {
        accounts = context.getSharedPreferences("signin_accounts", Context.MODE_PRIVATE);
    }

    public SignInResponse register(String phone, String password) {
        if (accounts.contains("pwd_" + phone)) {
            return SignInResponse.fail("该手机号已注册");
        }
        String uid = String.valueOf(accounts.getInt("next_uid", FIRST_UID));
        accounts.edit()
                .putString("pwd_" + phone, password)
                .putString("uid_" + phone, uid)
                .putInt("next_uid", Integer.parseInt(uid) + 1)
                .apply();
        return SignInResponse.ok(uid);
    }

    public SignInResponse login(String phone, String password) {
        String saved = accounts.getString("pwd_" + phone, null);
        if (saved == null) {
            return SignInResponse.fail("该手机号未注册");
        }
        if (!saved.equals(password)) {
            return SignInResponse.fail("密码错误");
        }
        return SignInResponse.ok(accounts.getString("uid_" + phone, null));
    }
}
