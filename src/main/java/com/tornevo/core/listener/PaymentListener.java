/*
 * Callbacks for a payment: wait dialog, recorded purchase id and failure dialog.
 */
package com.tornevo.core.listener;

public interface PaymentListener {
    void showDialog();

    void hideDialog();

    void setPurchaseId(int purchaseId);

    void showTransactionFailedDialog();
}
