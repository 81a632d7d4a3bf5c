/*
 * Gson model of a coupon check's answer, holding the discount amount and a message for the user,
 * as shown through PaymentDiscountListener.showCouponMessage.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountModel {
    @Expose
    @SerializedName("discount")
    private double discount;
    @Expose
    @SerializedName("coupon_message")
    private String couponMessage;

    public double getDiscount() {
        return discount;
    }

    public String getCouponMessage() {
        return couponMessage;
    }
}
