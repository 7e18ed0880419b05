/*
 * Butter Knife binder that assigns SettingActivity's five @BindView fields from the activity's
 * view tree and nulls them on unbind.
 */
package com.apps.srashtasoft.siricommands.general;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.srashtasoft.siricommands.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the activity's
    // layout must hold all five views.
    target.xLlCommandLang = Utils.findRequiredViewAsType(source, R.id.xLlCommandLang, "field 'xLlCommandLang'", LinearLayout.class);
    target.xLlAppLang = Utils.findRequiredViewAsType(source, R.id.xLlAppLang, "field 'xLlAppLang'", LinearLayout.class);
    target.xLlOtherSetting = Utils.findRequiredViewAsType(source, R.id.xLlOtherSetting, "field 'xLlOtherSetting'", LinearLayout.class);
    target.xTvCommandLang = Utils.findRequiredViewAsType(source, R.id.xTvCommandLang, "field 'xTvCommandLang'", TextView.class);
    target.xTvAppLang = Utils.findRequiredViewAsType(source, R.id.xTvAppLang, "field 'xTvAppLang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing target first makes a repeated unbind throw. Nulling the fields releases the views
    // the activity holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xLlCommandLang = null;
    target.xLlAppLang = null;
    target.xLlOtherSetting = null;
    target.xTvCommandLang = null;
    target.xTvAppLang = null;
  }
}
