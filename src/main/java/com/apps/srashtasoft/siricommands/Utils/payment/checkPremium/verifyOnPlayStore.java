/*
 * Checks through Google Play in-app billing whether the premium item is owned, and reports the
 * answer through a listener. The constructor builds the billing helper with Constant.BILLING_KEY
 * and starts setup at once. A successful setup starts an asynchronous inventory query, and its
 * result reaches mGotInventoryListener. Every branch in these callbacks ends in one call to
 * onSuccess or onFailure, and a null listener just drops the answer.
 */
package com.apps.srashtasoft.siricommands.Utils.payment.checkPremium;

import android.content.Context;

import com.apps.srashtasoft.siricommands.Utils.Constant;
import com.apps.srashtasoft.siricommands.Utils.payment.IabHelper;
import com.apps.srashtasoft.siricommands.Utils.payment.IabResult;
import com.apps.srashtasoft.siricommands.Utils.payment.Inventory;

public class verifyOnPlayStore {
    Context context;
    private verifyOnPlayStoreListener mlistener;

    IabHelper mHelper;
    /**
     * Reports success only when the query succeeded and the inventory holds a purchase for the
     * hardcoded premium sku. A failed query, a helper that is already null, or no purchase all
     * report failure.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (mHelper == null || result.isFailure()) {
                if (mlistener != null)
                    mlistener.onFailure();
                return;
            }

            // The premium item is owned when a purchase for its sku exists
            if (inventory.getPurchase("siricommands.srashtasoft.iap4") != null) {
                if (mlistener != null)
                    mlistener.onSuccess();
            } else {
                if (mlistener != null)
                    mlistener.onFailure();
            }

        }
    };

    public verifyOnPlayStore(Context context, verifyOnPlayStoreListener verifyOnPlayStoreListener) {
        this.context = context;
        this.mlistener = verifyOnPlayStoreListener;
        mHelper = new IabHelper(context, Constant.BILLING_KEY);
        mHelper.enableDebugLogging(false);
       startSetUp();
    }

    public void startSetUp() {
        if (mHelper != null) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // The inventory is queried only after setup succeeded and while the helper
                    // still exists; otherwise the caller gets onFailure without any query.
                    if (result.isSuccess() && !result.isFailure() && mHelper != null) {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } else {
                        if (mlistener != null)
                            mlistener.onFailure();
                    }
                }
            });
        }
    }

    public interface verifyOnPlayStoreListener {
        void onFailure();

        void onSuccess();
    }
}
