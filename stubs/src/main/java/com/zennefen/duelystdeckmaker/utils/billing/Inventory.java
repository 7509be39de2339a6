// Stand-in for the in-app billing helper's Inventory (no store here): the SKUs the user owns.
// The billing stand-in always queries an empty one, so hasPurchase answers false.
package com.zennefen.duelystdeckmaker.utils.billing;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Collection<Purchase> owned) {
        for (Purchase purchase : owned) {
            purchases.put(purchase.getSku(), purchase);
        }
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
