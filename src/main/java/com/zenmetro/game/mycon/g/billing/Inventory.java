/*
 * Filled by IabHelper's inventory query through the package-private addPurchase, and read through
 * a copied list.
 */
package com.zenmetro.game.mycon.g.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The in-app items that Google Play says the user owns, keyed by sku. */
public class Inventory {
    /**
     * Insertion order is kept; a repeated sku replaces the value but keeps its original position.
     */
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public List<Purchase> getAllPurchases() {
        // A new list on each call, so changing it doesn't touch the map.
        return new ArrayList<>(mPurchaseMap.values());
    }
}
