/*
 * Answer of the purchase and leads posts, holding the purchase id the server returned.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    @Expose
    @SerializedName("purchase_id")
    private int purchaseId;

    public int getPurchaseId() {
        return purchaseId;
    }
}
