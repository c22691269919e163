package com.mh.app.autoclick.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mh.app.autoclick.App;
import com.mh.app.autoclick.signin.SignInResponse;
import com.mh.app.autoclick.signin.SignInService;

/**
 * Passes login and registration to the sign-in service and posts each answer. The service answers
 * at once and the screens call from the main thread, so answers are set, not posted later.
 */
public class LoginViewModel extends ViewModel {

    public final MutableLiveData<SignInResponse> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<SignInResponse> registerLiveData = new MutableLiveData<>();

    private final SignInService service = new SignInService(App.getContext());

    public void login(String phone, String password) {
        SignInResponse response = service.login(phone, password);
        if (response.success()) {
            // Kept where MainViewModel.getUid reads it.
            MainViewModel.userPrefs().edit().putString(MainViewModel.KEY_UID, response.getUid()).apply();
        }
        loginLiveData.setValue(response);
    }

    public void register(String phone, String password) {
        registerLiveData.setValue(service.register(phone, password));
    }
}
