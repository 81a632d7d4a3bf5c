/*
 * Applies coupon discounts and runs a Paytm payment for the screens. discount() asks the API about
 * a coupon and keeps the answer in discountModel, which getTransactionPrice subtracts from later
 * prices until resetDiscountModel or a failed lookup clears it. generateChecksum builds a Paytm
 * order map, has the API sign it, passes the signed map to PaytmPGService, and on TXN_SUCCESS
 * posts the purchase to the API. Every network step goes through PaymentCallback, so a failure at
 * any step hides the dialog and shows the failed-transaction dialog, and every outcome reaches the
 * caller only through the listener.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.paytm.pgsdk.PaytmPGService;
import com.tornevo.core.constant.DeveloperConstants;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.Const;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentViewModel extends ViewModel {
    /**
     * The last coupon answer, or null when no coupon applies; written by the discount callbacks
     * and read by getTransactionPrice.
     */
    private DiscountModel discountModel;

    public boolean isDiscountEnabled() {
        return DeveloperConstants.ENABLE_DISCOUNT;
    }

    public void discount(PaymentDiscountListener listener, DiscountRequestModel discountRequestModel) {
        listener.showDialog();
        RetrofitClient.getInstance().getApi().discount(discountRequestModel).enqueue(new Callback<DiscountModel>() {
            @Override
            public void onResponse(@NonNull Call<DiscountModel> call, @NonNull Response<DiscountModel> response) {
                // An unsuccessful status counts as no coupon, so an invalid code also drops a
                // discount applied earlier, and the listener then gets null.
                discountModel = response.isSuccessful() ? response.body() : null;
                listener.showCouponMessage(discountModel);
            }

            @Override
            public void onFailure(@NonNull Call<DiscountModel> call, @NonNull Throwable t) {
                // A network failure likewise drops any earlier coupon.
                discountModel = null;
                listener.showCouponMessage(null);
            }
        });
    }

    /**
     * The price to pay: the item's price less the applied coupon's discount.
     */
    public String getTransactionPrice(String price) {
        // With no coupon the string comes back unchanged, so "49" stays "49"; with one, the result
        // is a double's text: "49" less a discount of 10.0 gives "39.0". Only the discounted path
        // parses the price, so only that path throws NumberFormatException on a price that is not
        // a number.
        if (discountModel == null) return price;
        return String.valueOf(Double.parseDouble(price) - discountModel.getDiscount());
    }

    public void resetDiscountModel() {
        discountModel = null;
    }

    /**
     * Has the API sign a Paytm order for the price, pays it through the Paytm gateway and records the purchase.
     */
    public void generateChecksum(Activity activity, PaymentListener listener, String price, int itemId, int itemType,
                                 int discount, int couponId, int parentId) {
        String userId = LoginManager.getInstance().getUserId();
        // The order id joins the user id and the current milliseconds: user 306 at 1000 ms gives
        // ORDER3061000.
        String orderId = "ORDER" + userId + System.currentTimeMillis();
        Map<String, String> order = new HashMap<>();
        order.put("MID", Const.API_PAYTM_MID);
        order.put("ORDER_ID", orderId);
        order.put("CUST_ID", userId);
        order.put("CHANNEL_ID", Const.API_CHANNELID);
        order.put("TXN_AMOUNT", price);
        order.put("WEBSITE", Const.API_PAYTM_WEBSITE);
        order.put("INDUSTRY_TYPE_ID", Const.API_INDUSTRYTYPE_ID);
        // The callback URL ends with this order's id.
        order.put("CALLBACK_URL", Const.API_CALLBACK_URL + orderId);
        // the checksum URL relative to the API's base URL, so that it follows the configured server
        String checksumUrl = String.format(Const.API_GET_CHECKSUM_FOR_PAYTM, Const.API_SERVER_TYPE).substring(RetrofitClient.BASE_URL.length());

        listener.showDialog();
        RetrofitClient.getInstance().getApi().generateChecksum(checksumUrl, order).enqueue(new PaymentCallback<Map<String, String>>(listener) {
            @Override
            void onSuccess(Map<String, String> checksum) {
                // The same map that was sent for signing goes to the gateway, so the gateway sees
                // exactly the signed fields plus CHECKSUMHASH.
                order.put("CHECKSUMHASH", checksum.get("CHECKSUMHASH"));
                new PaytmPGService().startPaymentTransaction(activity, order, bundle -> {
                    // Any other status, including a missing one, goes to the outer callback's
                    // onFailure, so nothing is posted and the failed dialog shows.
                    if (!"TXN_SUCCESS".equals(bundle.getString("STATUS"))) {
                        onFailure(null, null);
                        return;
                    }
                    // The posted amount is the same price string sent as TXN_AMOUNT.
                    // Integer.parseInt throws if the user id is not numeric.
                    RetrofitClient.getInstance().getApi().postPurchase(Integer.parseInt(userId), itemId, bundle.getString("TXNID"), itemType, price,
                            String.valueOf(discount), String.valueOf(couponId), String.valueOf(parentId)).enqueue(new PaymentCallback<PaymentResponse>(listener) {
                        @Override
                        void onSuccess(PaymentResponse purchase) {
                            // Apart from PaymentCallback.onFailure, this is the only place that
                            // hides the dialog; the purchase id the API returns goes to the
                            // listener.
                            listener.hideDialog();
                            listener.setPurchaseId(purchase.getPurchaseId());
                        }
                    });
                });
            }
        });
    }

    /** Hands a successful answer to onSuccess; anything else shows the failed payment dialog. */
    private abstract static class PaymentCallback<T> implements Callback<T> {
        private final PaymentListener listener;

        PaymentCallback(PaymentListener listener) {
            this.listener = listener;
        }

        abstract void onSuccess(T body);

        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // A successful status with an empty body also counts as a failure, so onSuccess never
            // gets null.
            if (response.isSuccessful() && response.body() != null) onSuccess(response.body());
            else onFailure(call, null);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // The call and the throwable are ignored, which is why the Paytm status check can pass
            // nulls here.
            listener.hideDialog();
            listener.showTransactionFailedDialog();
        }
    }
}
