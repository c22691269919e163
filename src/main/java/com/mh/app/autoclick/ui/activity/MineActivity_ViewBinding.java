/*
 * Wires MineActivity's views into its fields and sends clicks on seven rows to the activity's
 * onViewClicked. The constructor finds each view under a root view and assigns it to the activity.
 * Three switches are only assigned. Each row is also kept in a private field here and given a
 * click listener. unbind clears the activity's fields and the row listeners, and may run only
 * once.
 */
package com.mh.app.autoclick.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mh.app.autoclick.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to detect a second call.
   */
  private MineActivity target;

  /**
   * Row views are kept here, apart from the activity's fields, so unbind can still reach them to
   * remove their listeners after it has nulled those fields.
   */
  private View rlFloatingBoxView;

  private View rlAccessibilityView;

  private View rlFindPictureView;

  private View rlHelpView;

  private View rlPrivacyView;

  private View rlUserProtocolView;

  private View rlAboutUsView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.scFloatingBox = Utils.findRequiredViewAsType(source, R.id.sc_floating_box, "field 'scFloatingBox'", SwitchCompat.class);
    // The description names both the field and the click method so a failed lookup reports both;
    // the found view is cast for the field, kept in rlFloatingBoxView and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_floating_box, "field 'rlFloatingBox' and method 'onViewClicked'");
    target.rlFloatingBox = Utils.castView(view, R.id.rl_floating_box, "field 'rlFloatingBox'", RelativeLayout.class);
    rlFloatingBoxView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // it after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the tapped row itself, which is how the one shared handler can tell the seven
        // rows apart.
        target.onViewClicked(clicked);
      }
    });
    // The switches get no listener; only the surrounding rows respond to taps.
    target.scAccessibility = Utils.findRequiredViewAsType(source, R.id.sc_accessibility, "field 'scAccessibility'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_accessibility, "field 'rlAccessibility' and method 'onViewClicked'");
    target.rlAccessibility = Utils.castView(view, R.id.rl_accessibility, "field 'rlAccessibility'", RelativeLayout.class);
    rlAccessibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scFindPicture = Utils.findRequiredViewAsType(source, R.id.sc_find_picture, "field 'scFindPicture'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_find_picture, "field 'rlFindPicture' and method 'onViewClicked'");
    target.rlFindPicture = Utils.castView(view, R.id.rl_find_picture, "field 'rlFindPicture'", RelativeLayout.class);
    rlFindPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining four rows have no switch and are bound the same way as the rows above.
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onViewClicked'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'rlPrivacy' and method 'onViewClicked'");
    target.rlPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'rlPrivacy'", RelativeLayout.class);
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_protocol, "field 'rlUserProtocol' and method 'onViewClicked'");
    target.rlUserProtocol = Utils.castView(view, R.id.rl_user_protocol, "field 'rlUserProtocol'", RelativeLayout.class);
    rlUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything, so a second unbind
    // throws instead of clearing again.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUid = null;
    target.scFloatingBox = null;
    target.rlFloatingBox = null;
    target.scAccessibility = null;
    target.rlAccessibility = null;
    target.scFindPicture = null;
    target.rlFindPicture = null;
    target.rlHelp = null;
    target.rlPrivacy = null;
    target.rlUserProtocol = null;
    target.rlAboutUs = null;

    // Each listener holds the final target parameter, so removing the listeners stops the views
    // from keeping the activity reachable; the view references are then dropped too.
    rlFloatingBoxView.setOnClickListener(null);
    rlFloatingBoxView = null;
    rlAccessibilityView.setOnClickListener(null);
    rlAccessibilityView = null;
    rlFindPictureView.setOnClickListener(null);
    rlFindPictureView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    rlUserProtocolView.setOnClickListener(null);
    rlUserProtocolView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
  }
}
