/*
 * Routes a purchase to the listener's Razorpay or Paytm start and holds the paid-for purchase
 * until it is reset.
 */
package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.PurchaseModel;

public class StudyMaterialViewModel extends ViewModel {
    private static final int MODE_RAZORPAY = 0;

    /** The purchase paid for but not yet recorded by the API. */
    private PurchaseModel purchaseModel;

    /**
     * Starts the payment through the gateway of the mode: Razorpay (0) or Paytm (1).
     */
    public void callPaymentApi(TestSeriesListener listener, int itemId, int itemType, String description, String price, int mode) {
        // Every mode other than 0 starts Paytm, so an unexpected value does too; only the Razorpay
        // path uses the description.
        if (mode == MODE_RAZORPAY) {
            listener.startPayment(itemId, itemType, description, price);
        } else {
            listener.startPayTMTransaction(itemId, price);
        }
    }

    public void savePurchaseModel(PurchaseModel purchaseModel) {
        this.purchaseModel = purchaseModel;
    }

    public void resetPurchaseModel() {
        purchaseModel = null;
    }
}
