/*
 * Butter Knife view binder for HomeActivity. It looks up each view field's id in the activity's
 * view tree, assigns the result to the matching HomeActivity field, and clears those fields again
 * on unbind. It must be built after the content view is set, because every lookup searches the
 * window's view tree.
 */
package com.apps.srashtasoft.siricommands.general;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.srashtasoft.siricommands.R;
import com.google.android.material.navigation.NavigationView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is missing or the view has another
    // type, and names the field in the message. The field xRvCommand is filled from the layout id
    // xRvNavMenu.
    target.xRvCommand = Utils.findRequiredViewAsType(source, R.id.xRvNavMenu, "field 'xRvCommand'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
    target.xPBload = Utils.findRequiredViewAsType(source, R.id.xPBload, "field 'xPBload'", ProgressBar.class);
    target.xLlLoader = Utils.findRequiredViewAsType(source, R.id.xLlLoader, "field 'xLlLoader'", LinearLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.xBtnShowAllCommand = Utils.findRequiredViewAsType(source, R.id.xBtnShowAllCommand, "field 'xBtnShowAllCommand'", Button.class);
    target.xTvCategories = Utils.findRequiredViewAsType(source, R.id.xTvCategories, "field 'xTvCategories'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.xTvContent = Utils.findRequiredViewAsType(source, R.id.xTvContent, "field 'xTvContent'", HtmlTextView.class);
    target.xSvData = Utils.findRequiredViewAsType(source, R.id.xSvData, "field 'xSvData'", ScrollView.class);
    target.xLLAdView = Utils.findRequiredViewAsType(source, R.id.xLLAdView, "field 'xLLAdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails fast instead of running
    // twice. Nulling the fields lets the activity drop its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRvCommand = null;
    target.fab = null;
    target.xPBload = null;
    target.xLlLoader = null;
    target.navigationView = null;
    target.drawer = null;
    target.xBtnShowAllCommand = null;
    target.xTvCategories = null;
    target.toolbar = null;
    target.xTvContent = null;
    target.xSvData = null;
    target.xLLAdView = null;
  }
}
