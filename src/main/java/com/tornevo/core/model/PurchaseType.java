/*
 * Purchase item types, each carrying the integer key that is passed as the item type.
 */
package com.tornevo.core.model;

public enum PurchaseType {
    DynamicNotes(6);

    private final int key;

    PurchaseType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
