// A stand-in for the sign-in service's answer, not the real one.
package com.mh.app.autoclick.signin;

/** The answer to a login or a registration: success, the message of a refusal, the account's uid. */
public class SignInResponse {

    private final boolean success;
    private final String message;
    private final String uid;

    private SignInResponse(boolean success, String message, String uid) {
        this.success = success;
        this.message = message;
        this.uid = uid;
    }

    static SignInResponse ok(String uid) {
        return new SignInResponse(true, "成功", uid);
    }

    static SignInResponse fail(String message) {
        return new SignInResponse(false, message, null);
    }

    public boolean success() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }
}
