/*
 * Base activity that gives subclasses the LoginManager, a shared please-wait dialog and a way to
 * open Razorpay checkout. The login manager is fetched in onCreate, so subclasses must call
 * super.onCreate before using it. It is non-null only once the application has run
 * LoginManager.init. The payment options combine the item's values with the stored user's id,
 * email and number.
 */
package com.tornevo.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.tornevo.core.R;
import com.tornevo.core.utils.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CustomAppCompatActivity extends AppCompatActivity {
    protected LoginManager loginManager;
    private ProgressDialog pleaseWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = LoginManager.getInstance();
    }

    /**
     * The dialog is built on first use and reused after that. Back presses and outside taps cannot
     * cancel it, so dismissPleaseWaitDialog must be called to close it.
     */
    public void showPleaseWaitDialog() {
        if (pleaseWaitDialog == null) {
            pleaseWaitDialog = new ProgressDialog(this);
            pleaseWaitDialog.setMessage(getString(R.string.please_wait));
            pleaseWaitDialog.setCancelable(false);
        }
        pleaseWaitDialog.show();
    }

    /**
     * Calling this before any show, or twice in a row, does nothing.
     */
    public void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    /**
     * Opens the Razorpay checkout for the item; amount is in paise.
     */
    public void startPayment(Activity activity, int itemId, int itemType, String description, Double amount, int discount, int couponId) {
        Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.app_logo);
        try {
            // The notes carry the user, item, item type, discount and coupon alongside the
            // payment.
            JSONObject notes = new JSONObject();
            notes.put("user_id", loginManager.getUserId());
            notes.put("item_id", itemId);
            notes.put("item_type", itemType);
            notes.put("discount", discount);
            notes.put("coupon_id", couponId);

            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", description);
            options.put("currency", "INR");
            // The amount is sent exactly as given, so 499 rupees must be passed as 49900.
            options.put("amount", amount);
            options.put("prefill.email", loginManager.getEmailId());
            options.put("prefill.contact", loginManager.getNumber());
            options.put("notes", notes);
            checkout.open(activity, options);
        } catch (JSONException e) {
            // If any put fails, checkout never opens and the error is only logged.
            Timber.e(e, "Error in starting Razorpay Checkout");
        }
    }
}
