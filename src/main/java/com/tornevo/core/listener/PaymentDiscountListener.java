/*
 * Callbacks to show or dismiss a wait dialog and to show coupon results.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.DiscountModel;

public interface PaymentDiscountListener {
    void showDialog();

    void dismissDialog();

    void showCouponMessage(DiscountModel discountModel);
}
