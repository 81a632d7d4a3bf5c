/*
 * Alert with a fixed title and message. When a listener was given, its OK button sends the
 * listener back to the test series fragment; with a null listener the button just closes the
 * dialog.
 */
package com.tornevo.core.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.tornevo.core.R;
import com.tornevo.core.listener.TestSeriesListener;

/**
 * Tells the user that the payment failed; closing it returns the listener, if any, to its test series.
 */
public class PaymentFailedDialog extends AlertDialog {
    public PaymentFailedDialog(Context context, TestSeriesListener listener) {
        super(context);
        setTitle(R.string.payment_failed);
        setMessage(context.getString(R.string.payment_failed_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) listener.moveToTestSeriesFragment();
        });
    }
}
