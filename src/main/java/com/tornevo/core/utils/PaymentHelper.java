/*
 * Runs a Razorpay checkout for one item and records the result. startPayment stores the item id
 * and type, builds the checkout options and opens the gateway. Razorpay then reports back through
 * onPaymentSuccess or onPaymentError. A success posts the purchase to the server. A gateway error,
 * a non-2xx reply or a network failure all go to insertLead, which shows the failure dialog and
 * sends a lead with a reason string. The callbacks read the item fields set by startPayment, so
 * that call must come first.
 */
package com.tornevo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.tornevo.core.R;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PaymentHelper implements PaymentResultListener, PaymentListener {

    private LoginManager loginManager;
    private PaymentFailedDialog failedDialog;
    private String purchaseTitle;
    private int purchaseAmount;
    private Context context;
    /**
     * The amount sent to the server on success comes from this constructor argument. It is
     * separate from the Integer passed to startPayment, which becomes purchaseAmount for the
     * gateway.
     */
    private String amount;
    /**
     * Both stay 0 until startPayment sets them, and the callbacks send whatever is present.
     */
    private int itemId;
    private int itemType;

    public PaymentHelper(Context context, String amount) {
        this.loginManager = LoginManager.getInstance();
        this.context = context;
        this.amount = amount;
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric. The
        // Retrofit callbacks run on Android's main thread, so the Toasts and the dialog below can
        // touch the UI.
        RetrofitClient.getInstance().getApi().postPurchase(Integer.parseInt(loginManager.getUserId()),
                itemId,
                paymentId,
                itemType,
                amount,
                "0",
                "0",
                "-1").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // Only a 2xx reply counts as success. A 4xx or 5xx, even with the payment
                // captured, records a lead instead.
                if(response.isSuccessful()) {
                    Toast.makeText(context, "Transaction Successful", Toast.LENGTH_LONG).show();
                } else {
                    insertLead("Purchase Table not Updated");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // A network failure gives both a Toast and, through insertLead, the failure
                // dialog.
                Toast.makeText(context, "Transaction Failed", Toast.LENGTH_LONG).show();
                insertLead("Purchase API Call Failed");
            }
        });
    }

    public void insertLead(String reason){
        // The dialog shows before the lead request is sent, whatever that request's outcome.
        showTransactionFailedDialog();
        RetrofitClient.getInstance().getApi().insertLeads(loginManager.getUserId(),
                itemId,
                itemType,
                reason).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // A successful lead reply triggers nothing. Only a failure reaches the user, as a
                // Toast with the exception message.
                if(response.isSuccessful()) {
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(context, "Transaction Failed", Toast.LENGTH_LONG).show();
        insertLead("Payment Gateway Error");
    }

    /**
     * Opens the Razorpay checkout for the given item.
     */
    public void startPayment(int item_id, int item_type, String desc, Integer amount, final Activity activity) {
        // Stored before the checkout opens so the later callbacks can report this item.
        this.itemId = item_id;
        this.itemType = item_type;
        final Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.app_logo);

        // Sent as the checkout's "notes". A JSONException is only printed, and whatever was added
        // before it is still sent.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("base_url", RetrofitClient.BASE_URL);
            jsonObject.put("user_id", loginManager.getUserId());
            jsonObject.put("item_type", item_type);
            jsonObject.put("item_id", item_id);
            jsonObject.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        purchaseTitle = "Buying a Course : " + AppUtil.getTrimmedDescription(desc);
        this.purchaseAmount = amount;
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Academy");
            options.put("description", purchaseTitle);
            options.put("currency", "INR");
            // The Integer is passed unchanged, so the caller must give it in the unit the gateway
            // expects.
            options.put("amount", purchaseAmount);
            options.put("prefill.email", loginManager.getEmailId());
            options.put("prefill.contact", loginManager.getNumber());
            options.put("payment_capture",1);
            options.put("notes",jsonObject);
            // If open throws, the options are not logged and only the error message is written.
            checkout.open(activity, options);
            Timber.e(options.toString());
        } catch(Exception e) {
            Timber.e("Error in starting Razorpay Checkout %s", e.getMessage());
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void setPurchaseId(int purchaseId) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showTransactionFailedDialog() {
        // Builds a new dialog each time, replacing the field. new Handler() binds to the calling
        // thread's looper, and the 200 ms delay then shows the dialog on that thread.
        failedDialog = new PaymentFailedDialog(this.context, null);
        failedDialog.setCancelable(false);
        failedDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(() -> failedDialog.show(), 200);
    }
}
