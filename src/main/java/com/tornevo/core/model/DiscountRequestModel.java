/*
 * JSON body posted by Api.discount, naming the coupon, the user and the item. Every field, ids
 * included, is sent as a string under its snake_case name. There are no getters because only Gson
 * reads it.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountRequestModel {
    @Expose
    @SerializedName("coupon_code")
    private String couponCode;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("item_type")
    private String itemType;
    @Expose
    @SerializedName("item_id")
    private String itemId;

    public DiscountRequestModel(String couponCode, String userId, String itemType, String itemId) {
        this.couponCode = couponCode;
        this.userId = userId;
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
