/*
 * Callbacks a test series screen implements to begin a payment or transaction for an item and to
 * switch between its fragments.
 */
package com.tornevo.core.listener;

public interface TestSeriesListener {
    void startPayment(int itemId, int itemType, String itemDescription, String price);

    void startTransaction(int itemId, int itemType, String itemDescription, String price, int mode);

    void startPayTMTransaction(int itemId, String price);

    void moveToTestSeriesFragment();

    void moveToTestTitleFragment(String isPaid);
}
