/*
 * Wires the language row holder's radio button to the inflated row view, and clears it again on
 * unbind.
 */
package com.apps.srashtasoft.siricommands.Adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.srashtasoft.siricommands.R;

public class AdapterLang$ViewHolder_ViewBinding implements Unbinder {
    private AdapterLang.ViewHolder target;

    @UiThread
    public AdapterLang$ViewHolder_ViewBinding(AdapterLang.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with this id.
        target.xRbLang = Utils.findRequiredViewAsType(source, R.id.xRbLang, "field 'xRbLang'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterLang.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing fields makes a second unbind call hit the null check
        // and throw.
        this.target = null;

        target.xRbLang = null;
    }
}
