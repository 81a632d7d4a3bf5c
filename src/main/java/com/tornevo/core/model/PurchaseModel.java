/*
 * Immutable record of one purchase: user, item, transaction id, item type, and the amount as text.
 * There are no getters; because it is Serializable, it can be passed in an Intent or Bundle.
 */
package com.tornevo.core.model;

import java.io.Serializable;

public class PurchaseModel implements Serializable {
    private final int userId;
    private final int itemId;
    private final String transactionId;
    private final int itemType;
    private final String amount;

    public PurchaseModel(int userId, int itemId, String transactionId, int itemType, String amount) {
        this.userId = userId;
        this.itemId = itemId;
        this.transactionId = transactionId;
        this.itemType = itemType;
        this.amount = amount;
    }
}
