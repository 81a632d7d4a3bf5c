/*
 * Shows the PDF notes for one category named in the launching intent and handles buying them.
 * onCreate reads the category and calls fetch, and the view model answers through setNotes or
 * setUniqueCategories, each of which installs an adapter on the same list. A purchase starts in
 * showBottomPaymentDialog, where a coupon can be tried and one of two layouts picks mode 0 or 1
 * for startTransaction. startPayment stores itemId, itemType and purchaseAmount in fields, and
 * onPaymentSuccess and callPurchaseApi read them later, so startPayment must run before any
 * payment result arrives. Gateway errors and rejected purchase posts both end in insertLead, which
 * shows the failure dialog and records a lead.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PDFNotesDynamicListAdapter;
import com.tornevo.core.adapter.StudyMaterialUCSingleCategoryAdapter;
import com.tornevo.core.databinding.ActivityPDFDynamicCategoryBinding;
import com.tornevo.core.listener.PDFNotesDynamicListListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.PDFNotesDynamicListDataModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.model.StudyModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.PaymentFailedDialog;
import com.tornevo.core.viewmodel.PDFNotesDynamicViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.tornevo.core.viewmodel.StudyMaterialViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.razorpay.PaymentResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the view-model and payment listener interfaces and Razorpay's PaymentResultListener,
 * so network and checkout results all arrive as callbacks on this activity.
 */
public class PDFDynamicCategoryActivity extends CustomAppCompatActivity implements PDFNotesDynamicListListener,
        PaymentResultListener, TestSeriesListener, PaymentListener, PaymentDiscountListener {

    private ActivityPDFDynamicCategoryBinding binding;
    /**
     * Starts as "" from the constructor and is replaced in onCreate. It is used both as the
     * heading text and as the fetch key.
     */
    private String category;
    private PDFNotesDynamicViewModel viewModel;
    private StudyMaterialViewModel studyMaterialViewModel;
    private PaymentViewModel paymentViewModel;
    private PDFNotesDynamicListAdapter adapter;
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayout paytmLayout;
    private LinearLayout razorpayLayout;

    private PaymentFailedDialog failedDialog;

    private StudyMaterialUCSingleCategoryAdapter singleCategoryAdapter;
    /**
     * itemId, itemType, purchaseAmount and purchaseTitle hold the item being bought. startPayment
     * writes them, and the success, purchase and lead paths read them.
     */
    private int itemId;
    private int itemType;
    /**
     * Holds the amount already multiplied by 100. For an amount of "49" it is 4900.0, which
     * String.valueOf later sends as "4900.0".
     */
    private Double purchaseAmount;
    private String purchaseTitle;
    /**
     * These coupon views are assigned only in showBottomPaymentDialog, so showCouponMessage
     * depends on a sheet having been built first.
     */
    private LinearLayout couponLayout, couponMessageLayout, submitCoupon;
    private TextView couponMessage, applyCoupon;
    private EditText couponText;
    private ImageView couponIcon;

    public PDFDynamicCategoryActivity() {
        this.category = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPDFDynamicCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarLayout.maintoolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icons8_go_back);
        } else {
            Log.e("TOOLBAR", "NULL");
        }

        // getExtras() is dereferenced directly, so the launching intent must carry extras. If the
        // "category" key is missing, getString returns null and null is used as the category.
        this.category = getIntent().getExtras().getString("category");

        this.viewModel = new ViewModelProvider(this).get(PDFNotesDynamicViewModel.class);
        this.studyMaterialViewModel = new ViewModelProvider(this).get(StudyMaterialViewModel.class);
        this.paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        this.binding.heading.setText(this.category);
        // The list's own size does not depend on its contents, so RecyclerView can skip
        // re-measuring when items change.
        this.binding.list.setHasFixedSize(true);
        this.binding.list.setLayoutManager(new LinearLayoutManager(this));

        this.fetch();
    }

    private void fetch() {
        // Reused after a successful purchase to reload the list. The result comes back
        // asynchronously through setNotes or setUniqueCategories.
        this.viewModel.getPDFNotesDynamicList(this, this.category, 0);
    }

    @Override
    public void setNotes(List<PDFNotesDynamicListDataModel> modelList) {
        // A fresh adapter is built on every call, so a refetch replaces the whole list instead of
        // appending to it.
        this.adapter = new PDFNotesDynamicListAdapter(this);
        this.adapter.addData(modelList);
        this.binding.list.setAdapter(this.adapter);
    }

    @Override
    public void setUniqueCategories(List<StudyModel> modelList) {
        this.singleCategoryAdapter = new StudyMaterialUCSingleCategoryAdapter(this);
        this.singleCategoryAdapter.addData(modelList);
        // This shares the RecyclerView with setNotes, so whichever callback arrives last decides
        // what is shown.
        this.binding.list.setAdapter(this.singleCategoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back-press runs first, and the item is still passed to super, whose result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        // Integer.parseInt needs a numeric user id; a non-numeric id throws here before anything
        // is saved.
        Timber.e("%d %d %s %d", Integer.parseInt(this.loginManager.getUserId()), this.itemId, paymentId, this.itemType);

        PurchaseModel model = new PurchaseModel(Integer.parseInt(this.loginManager.getUserId()),
                this.itemId,
                paymentId,
                this.itemType,
                String.valueOf(this.purchaseAmount));

        // The model is stored in the view model before the network post and cleared only once that
        // post succeeds.
        this.studyMaterialViewModel.savePurchaseModel(model);
        this.callPurchaseApi(paymentId);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // The error code and description are ignored. insertLead also opens the failure dialog, so
        // the user sees both the toast and the dialog.
        Toast.makeText(this, "Transaction Failed", Toast.LENGTH_LONG).show();
        this.insertLead("Payment Gateway Error");
    }

    @Override
    public void startPayment(int itemId, int itemType, String desc, String amount) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.purchaseTitle = "Buying a PDF : " + AppUtil.getTrimmedDescription(desc);
        // Amount is scaled by 100 for the payment gateway
        this.purchaseAmount = Double.parseDouble(amount) * 100d;
        // This calls the seven-argument startPayment overload with this activity as context,
        // passing the title and scaled amount just stored.
        startPayment(this, itemId, itemType, this.purchaseTitle, this.purchaseAmount, 0, 0);
    }

    @Override
    public void startTransaction(int itemId, int itemType, String desc, String amount, int mode) {
        // The raw amount string passes through getTransactionPrice before the payment call. mode
        // is 0 from the razorpay layout and 1 from the paytm layout.
        studyMaterialViewModel.callPaymentApi(this, itemId, itemType, desc, paymentViewModel.getTransactionPrice(amount), mode);
    }

    @Override
    public void showCouponMessage(DiscountModel discountModel) {
        // The wait dialog is closed first. Then, in both branches, the coupon entry row is hidden
        // and the message row shown, and a null model is treated as an invalid coupon.
        dismissDialog();

        if (discountModel == null) {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_red));
            couponMessage.setTextColor(getResources().getColor(R.color.red_900));
            couponMessage.setText(getResources().getString(R.string.invalid_coupon));
        } else {
            couponLayout.setVisibility(View.GONE);
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
            couponMessage.setTextColor(getResources().getColor(R.color.success));
            couponMessage.setText(String.format("%s - %s",
                    getResources().getString(R.string.coupon_applied_successfully),
                    discountModel.getCouponMessage()));
        }
    }

    @Override
    public void showDialog() {
        this.showPleaseWaitDialog();
    }

    @Override
    public void dismissDialog() {
        this.dismissPleaseWaitDialog();
    }

    @Override
    public void hideDialog() {
        this.dismissPleaseWaitDialog();
        // Besides the wait dialog, this also closes the payment sheet. It is therefore safe to
        // call from lifecycle methods whether or not a sheet was ever shown.
        if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
            this.bottomSheetDialog.dismiss();
        }
    }

    public void showBottomPaymentDialog(int itemId, int itemType, String desc, String amount) {
        // A new sheet is built on each call, and the coupon fields are rebound to its views, so
        // later coupon results update only the latest sheet.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_payments);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        paytmLayout = bottomSheetDialog.findViewById(R.id.paytm_layout);
        razorpayLayout = bottomSheetDialog.findViewById(R.id.razorpay_layout);
        applyCoupon = bottomSheetDialog.findViewById(R.id.apply_coupon);
        couponLayout = bottomSheetDialog.findViewById(R.id.coupon_layout);
        couponText = bottomSheetDialog.findViewById(R.id.coupon_text);
        submitCoupon = bottomSheetDialog.findViewById(R.id.submit_coupon);
        couponMessageLayout = bottomSheetDialog.findViewById(R.id.coupon_message_layout);
        couponIcon = bottomSheetDialog.findViewById(R.id.coupon_icon);
        couponMessage = bottomSheetDialog.findViewById(R.id.coupon_message);

        if (paymentViewModel.isDiscountEnabled()) {
            // When discounts are enabled, leftover coupon text and messages are cleared so the new
            // sheet starts blank.
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(view -> couponLayout.setVisibility(View.VISIBLE));

        submitCoupon.setOnClickListener(view -> {
            // Only an empty string is rejected. Whitespace-only input is not trimmed, so it is
            // sent to the discount call.
            if (couponText.getText().toString().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                // The request carries the coupon text, an empty second field, and the item type
                // and id as strings. The result returns through showCouponMessage.
                paymentViewModel.discount(
                        this,
                        new DiscountRequestModel(
                                couponText.getText().toString(),
                                "",
                                String.valueOf(itemType),
                                String.valueOf(itemId)
                        )
                );
            }
        });

        razorpayLayout.setOnClickListener(view -> {
            // The sheet is dismissed before the transaction starts, so it does not stay open
            // behind the checkout.
            bottomSheetDialog.dismiss();
            startTransaction(itemId, itemType, desc, amount, 0);
        });

        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            startTransaction(itemId, itemType, desc, amount, 1);
        });

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy all close both dialogs whenever the activity leaves the
        // foreground.
        hideDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any discount the view model holds is cleared each time the activity resumes, so a coupon
        // from an earlier sheet is not carried into a new one.
        paymentViewModel.resetDiscountModel();
    }

    public void callPurchaseApi(String paymentId) {
        // Each call, including each retry, shows the wait dialog again. onResponse closes it.
        this.showDialog();
        // The purchase type comes from PurchaseType.DynamicNotes rather than the stored itemType.
        // The amount is the scaled value as a string, for example "4900.0".
        RetrofitClient.getInstance().getApi().postPurchase(
                Integer.parseInt(this.loginManager.getUserId()),
                this.itemId,
                paymentId,
                PurchaseType.DynamicNotes.getKey(),
                String.valueOf(this.purchaseAmount),
                "0",
                "0",
                "-1").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // The saved purchase is cleared only here, after the server accepts the post,
                    // and the list is then reloaded.
                    studyMaterialViewModel.resetPurchaseModel();
                    Toast.makeText(PDFDynamicCategoryActivity.this,
                            getResources().getString(R.string.transaction_successful),
                            Toast.LENGTH_LONG).show();
                    fetch();
                } else {
                    // A non-2xx response is not retried. It is recorded as a lead, which also
                    // shows the failure dialog.
                    insertLead("Purchase Table not Updated");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                Timber.e("onFailure : onPaymentSuccess");
                // Retry until the purchase is recorded
                callPurchaseApi(paymentId);
            }
        });
    }

    @Override
    public void startPayTMTransaction(int itemId, String amount) {
        // The PayTM path hands the amount and item id to generateChecksum with this activity as
        // both context and listener.
        paymentViewModel.generateChecksum(this, this, amount, itemId, PurchaseType.DynamicNotes.getKey(), 0, 0, 0);
    }

    @Override
    public void moveToTestSeriesFragment() {

    }

    @Override
    public void moveToTestTitleFragment(String isPaid) {

    }

    @Override
    public void showTransactionFailedDialog() {
        // The dialog is made non-cancelable, so it can only be closed through its own controls.
        failedDialog = new PaymentFailedDialog(this, this);
        failedDialog.setCancelable(false);
        failedDialog.setCanceledOnTouchOutside(false);
        // postDelayed defers the show by 200 ms, which lets the dismissals that usually precede
        // this call finish first.
        new Handler().postDelayed(() -> failedDialog.show(), 200);
    }

    public void insertLead(String remarks) {
        showTransactionFailedDialog();
        // The user id is sent as a string here, unlike the parsed int in postPurchase. The remark
        // tells apart a gateway error from a rejected purchase post.
        RetrofitClient.getInstance().getApi().insertLeads(
                loginManager.getUserId(),
                this.itemId,
                PurchaseType.DynamicNotes.getKey(),
                remarks
        ).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                // Only transport failures are reported, as a toast of the throwable's message. Any
                // server response, successful or not, is ignored.
                Toast.makeText(PDFDynamicCategoryActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {

            }
        });
    }

    @Override
    public void setPurchaseId(int purchaseId) {

    }

    @Override
    public void loading(boolean value) {

    }
}
