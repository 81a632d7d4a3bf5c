/*
 * Stand-in for the Paytm payment gateway SDK, which no package registry serves. It takes the order with its
 * checksum, as the gateway does, and answers on the main thread with a transaction id. It never takes
 * money: it answers unpaid (TXN_FAILURE) unless a test's own call to setPaidForTest(true) says otherwise.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class PaytmPGService {
    private static boolean paid;

    public interface PaytmPaymentTransactionCallback {
        void onTransactionResponse(Bundle response);
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public void startPaymentTransaction(Context context, Map<String, String> order, PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("TXNID", "TXN" + UUID.randomUUID());
        // Only checks that both fields are present, whereas the real Paytm gateway verifies the
        // checksum against the order.
        boolean signed = order.get("CHECKSUMHASH") != null && order.get("MID") != null;
        response.putString("STATUS", paid && signed ? "TXN_SUCCESS" : "TXN_FAILURE");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
