/*
 * Assigns ten views of OpenPermissionActivity, found by id under a root view, to the activity's
 * fields, and clears them again on unbind. Unlike the MineActivity binding it adds no listeners;
 * the activity sets its row listeners itself in initView, so unbind only nulls the fields.
 */
package com.mh.app.autoclick.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mh.app.autoclick.R;

public class OpenPermissionActivity_ViewBinding implements Unbinder {
  private OpenPermissionActivity target;

  /**
   * Searches from the window's decor view, so the content view must be set first.
   */
  public OpenPermissionActivity_ViewBinding(OpenPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenPermissionActivity_ViewBinding(OpenPermissionActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type; a missing view or a wrong type stops
    // binding with the quoted field name in the error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scFloatingBox = Utils.findRequiredViewAsType(source, R.id.sc_floating_box, "field 'scFloatingBox'", SwitchCompat.class);
    target.rlFloatingBox = Utils.findRequiredViewAsType(source, R.id.rl_floating_box, "field 'rlFloatingBox'", RelativeLayout.class);
    target.scAccessibility = Utils.findRequiredViewAsType(source, R.id.sc_accessibility, "field 'scAccessibility'", SwitchCompat.class);
    target.rlAccessibility = Utils.findRequiredViewAsType(source, R.id.rl_accessibility, "field 'rlAccessibility'", RelativeLayout.class);
    target.scFindPicture = Utils.findRequiredViewAsType(source, R.id.sc_find_picture, "field 'scFindPicture'", SwitchCompat.class);
    target.rlFindPicture = Utils.findRequiredViewAsType(source, R.id.rl_find_picture, "field 'rlFindPicture'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields makes a second unbind throw.
    OpenPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.title = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.scFloatingBox = null;
    target.rlFloatingBox = null;
    target.scAccessibility = null;
    target.rlAccessibility = null;
    target.scFindPicture = null;
    target.rlFindPicture = null;
  }
}
