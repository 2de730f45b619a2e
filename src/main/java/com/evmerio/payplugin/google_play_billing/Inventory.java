/*
 * One purchase per sku, in the order the skus were first added; getAllPurchases hands out a copied
 * list.
 */
package com.evmerio.payplugin.google_play_billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    /**
     * Adding a sku again replaces its purchase in place.
     */
    Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
