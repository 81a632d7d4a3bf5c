/*
 * Buys the paid note "Work and Energy" (id 2, price 49) from the Mechanics screen: Razorpay
 * success and error, a purchase the server refuses, valid and invalid coupons, and Paytm paid and
 * unpaid. Each test logs in with its own user id because the one StubApiServer keeps its records
 * across tests, and records are found by that id. No checkout screen runs, so the tests call the
 * activity's onPaymentSuccess and onPaymentError themselves.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;
import com.tornevo.core.activity.PDFDynamicCategoryActivity;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.stub.StubApiServer;
import com.tornevo.core.utils.PaymentFailedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private StubApiServer server;
    private PDFDynamicCategoryActivity activity;

    /** Logs the user in, opens Mechanics and taps its paid note: the payment sheet. */
    private Dialog paymentSheet(String userId) throws Exception {
        server = TestApp.logIn(userId);
        activity = PDFNotesTest.categoryScreen("Mechanics");
        ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Map<String, String> awaitRecord(Iterable<Map<String, String>> records, String userId) {
        // The lambda cannot assign a local, so a one-element array holds the match; the last
        // matching record wins.
        Map<String, String>[] found = new Map[1];
        TestApp.waitFor(() -> {
            for (Map<String, String> record : records) if (userId.equals(record.get("user_id"))) found[0] = record;
            return found[0] != null;
        });
        return found[0];
    }

    private static void awaitFailedDialog() {
        // Looks through every shown dialog, not only the latest, for a PaymentFailedDialog that is
        // still showing.
        TestApp.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof PaymentFailedDialog && dialog.isShowing()));
    }

    private void payWithRazorpay(Dialog sheet, String paymentId) {
        sheet.findViewById(R.id.razorpay_layout).performClick();
        // Runs what is queued on the main looper, so the checkout start can be seen as the next
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        activity.onPaymentSuccess(paymentId);
    }

    @Test
    public void razorpayPurchaseIsRecordedAndShowsNoteAsBought() throws Exception {
        payWithRazorpay(paymentSheet("301"), "pay_301");
        Map<String, String> purchase = awaitRecord(server.purchases, "301");
        assertEquals("2", purchase.get("item_id"));
        // The Razorpay path records "4900.0", a hundred times the note's 49 written as a double,
        // while the Paytm path records "49".
        assertEquals("4900.0", purchase.get("amount"));
        assertEquals("pay_301", purchase.get("transaction_id"));
        TestApp.waitFor(() -> "Transaction successful".equals(ShadowToast.getTextOfLatestToast()));
        // After the purchase the list reloads, and the server now marks the note as purchased for
        // this user.
        TestApp.waitFor(() -> TestApp.row(activity.findViewById(R.id.list), 1).equals("Work and Energy | Purchased"));
    }

    @Test
    public void gatewayErrorRecordsLeadAndShowsFailedDialog() throws Exception {
        paymentSheet("302").dismiss();
        // The toast appears at once, while the lead is recorded over the network and has to be
        // awaited.
        activity.onPaymentError(2, "cancelled");
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Payment Gateway Error", awaitRecord(server.leads, "302").get("remarks"));
        awaitFailedDialog();
    }

    @Test
    public void purchaseNotRecordedByServerRecordsLead() throws Exception {
        paymentSheet("303").dismiss();
        // The server's /purchase answers 404 for item 999 because no note has that id, so the
        // success callback records a lead instead of a purchase.
        activity.startPayment(999, PurchaseType.DynamicNotes.getKey(), "Missing note", "10");
        activity.onPaymentSuccess("pay_303");
        assertEquals("Purchase Table not Updated", awaitRecord(server.leads, "303").get("remarks"));
        assertTrue(server.purchases.stream().noneMatch(purchase -> "303".equals(purchase.get("user_id"))));
    }

    private TextView applyCoupon(Dialog sheet, String code) {
        sheet.findViewById(R.id.apply_coupon).performClick();
        // Tapping apply_coupon has to reveal the coupon input before a code can be typed.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.coupon_layout).getVisibility());
        ((EditText) sheet.findViewById(R.id.coupon_text)).setText(code);
        sheet.findViewById(R.id.submit_coupon).performClick();
        TextView message = sheet.findViewById(R.id.coupon_message);
        // An empty code shows no message, so the wait ends at once and the caller checks the toast
        // instead.
        TestApp.waitFor(() -> message.isShown() || code.isEmpty());
        return message;
    }

    @Test
    public void validCouponLowersAmountPaid() throws Exception {
        Dialog sheet = paymentSheet("304");
        TextView message = applyCoupon(sheet, "SAVE10");
        assertEquals("Coupon applied successfully - ₹10 off", message.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.success), message.getCurrentTextColor());
        payWithRazorpay(sheet, "pay_304");
        // 49 less the coupon's 10 is 39, recorded on the Razorpay path as "3900.0".
        assertEquals("3900.0", awaitRecord(server.purchases, "304").get("amount"));
    }

    @Test
    public void badOrEmptyCouponIsRefused() throws Exception {
        Dialog sheet = paymentSheet("305");
        applyCoupon(sheet, "");
        assertEquals("Please enter a coupon code", ShadowToast.getTextOfLatestToast());
        TextView message = applyCoupon(sheet, "NOPE");
        assertEquals("Invalid coupon code", message.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red_900), message.getCurrentTextColor());
    }

    @Test
    public void paidPaytmOrderIsRecorded() throws Exception {
        // The flag is set inside the try and cleared in finally, so other tests still get unpaid
        // answers.
        PaytmPGService.setPaidForTest(true);
        try {
            paymentSheet("306").findViewById(R.id.paytm_layout).performClick();
            Map<String, String> purchase = awaitRecord(server.purchases, "306");
            // Paytm records the price as shown, "49", along with the gateway's TXN-prefixed id.
            assertEquals("49", purchase.get("amount"));
            assertTrue(purchase.get("transaction_id").startsWith("TXN"));
        } finally {
            PaytmPGService.setPaidForTest(false);
        }
    }

    @Test
    public void unpaidPaytmOrderShowsFailedDialog() throws Exception {
        // Without the flag the gateway answers TXN_FAILURE, so the failed dialog shows and no
        // purchase is posted.
        paymentSheet("307").findViewById(R.id.paytm_layout).performClick();
        awaitFailedDialog();
        assertTrue(server.purchases.stream().noneMatch(purchase -> "307".equals(purchase.get("user_id"))));
    }
}
