/*
 * Binds Main2Activity's views and clicks by resource id. The constructor looks up the four fields
 * and the four bottom entries under a root view, and each entry's click goes through a
 * DebouncingOnClickListener to onViewClicked. unbind reverses all of it exactly once.
 */
package com.mh.app.autoclick.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mh.app.autoclick.R;

@UiThread
public class Main2Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private Main2Activity target;

  private View llPermissionView;
  private View llSettingView;
  private View llListView;
  private View llMineView;

  @UiThread
  public Main2Activity_ViewBinding(Main2Activity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main2Activity_ViewBinding(final Main2Activity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, so a layout
    // change surfaces here at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvScanning = Utils.findRequiredViewAsType(source, R.id.tv_scanning, "field 'tvScanning'", TextView.class);
    target.tvScanningPrompt = Utils.findRequiredViewAsType(source, R.id.tv_scanning_prompt, "field 'tvScanningPrompt'", TextView.class);
    target.rlScanning = Utils.findRequiredViewAsType(source, R.id.rl_scanning, "field 'rlScanning'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_permission, "method 'onViewClicked'");
    llPermissionView = view;
    // Debouncing drops extra clicks that arrive in quick succession before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_list, "method 'onViewClicked'");
    llListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Activity target = this.target;
    // A second unbind throws instead of repeating the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvScanning = null;
    target.tvScanningPrompt = null;
    target.rlScanning = null;

    // Listeners are removed so the views no longer point back to the activity through the
    // anonymous classes.
    llPermissionView.setOnClickListener(null);
    llPermissionView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llListView.setOnClickListener(null);
    llListView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
  }
}
