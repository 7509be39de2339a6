// Stand-in for the in-app billing helper's Purchase (no store here): a bought SKU. The billing
// stand-in never makes one, so the app stays unpaid.
package com.zennefen.duelystdeckmaker.utils.billing;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
