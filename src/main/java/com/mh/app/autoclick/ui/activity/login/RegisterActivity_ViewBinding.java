/*
 * Assigns RegisterActivity's eleven view fields from a layout and clears them again. Each id is
 * looked up in the source view, the decor view unless another is passed, and cast to the declared
 * widget type; unbind then nulls the same eleven fields and may run once.
 */
package com.mh.app.autoclick.ui.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mh.app.autoclick.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The single-argument form searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The verification views are required like the rest, so activity_register must contain them
    // even though initView hides their row.
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tvVerificationCode'", TextView.class);
    // The cast is to LinearLayout, so the view with this id must be a LinearLayout or a subclass
    // or the lookup throws.
    target.rlVerificationCode = Utils.findRequiredViewAsType(source, R.id.rl_verification_code, "field 'rlVerificationCode'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvRegisterPrompt = Utils.findRequiredViewAsType(source, R.id.tv_register_prompt, "field 'tvRegisterPrompt'", TextView.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvProtocolEnd = Utils.findRequiredViewAsType(source, R.id.tv_protocol_end, "field 'tvProtocolEnd'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what lets a repeated call be detected.
    this.target = null;

    target.etPhone = null;
    target.etVerification = null;
    target.tvVerificationCode = null;
    target.rlVerificationCode = null;
    target.etPassword = null;
    target.tvRegister = null;
    target.tvRegisterPrompt = null;
    target.cbProtocol = null;
    target.tvProtocol = null;
    target.tvProtocolEnd = null;
    target.container = null;
  }
}
