package com.apps.srashtasoft.siricommands.Utils.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that the store reports as owned, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
