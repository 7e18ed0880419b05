/*
 * Connects the command row holder's container, icon and subject text to views found by id in the
 * inflated row, and nulls them again on unbind.
 */
package com.apps.srashtasoft.siricommands.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.srashtasoft.siricommands.R;

public class AdapterSubject$ViewHolder_ViewBinding implements Unbinder {
    private AdapterSubject.ViewHolder target;

    @UiThread
    public AdapterSubject$ViewHolder_ViewBinding(AdapterSubject.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is not of the expected type, so a
        // constructed holder has all three fields set.
        target.xLlCommand = Utils.findRequiredViewAsType(source, R.id.xLlCommand, "field 'xLlCommand'", LinearLayout.class);
        target.xIvIcon = Utils.findRequiredViewAsType(source, R.id.xIvIcon, "field 'xIvIcon'", ImageView.class);
        target.xTvSubject = Utils.findRequiredViewAsType(source, R.id.xTvSubject, "field 'xTvSubject'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterSubject.ViewHolder target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xLlCommand = null;
        target.xIvIcon = null;
        target.xTvSubject = null;
    }
}
