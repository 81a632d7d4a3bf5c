/*
 * Shows the PDF notes catalogue and runs the purchase flow for single notes. The view model loads
 * categories and calls back into setCategory or setStudyMaterialUniqueCategory, which show either
 * one fragment or a tab strip with a pager. Buying goes through startPayment or the bottom-sheet
 * picker and then the payment gateway callbacks. A successful payment is posted to the server by
 * callPurchaseApi, and a failed one is recorded by insertLead. The fields itemId, itemType and
 * purchaseAmount are written by startPayment and read later by those callbacks, so startPayment
 * must run before any payment result arrives.
 */
package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PDFNotesDynamicViewPagerAdapter;
import com.tornevo.core.constant.DeveloperConstants;
import com.tornevo.core.databinding.ActivityPDFNotesDynamicBinding;
import com.tornevo.core.fragment.PDFNotesDynamicFragment;
import com.tornevo.core.listener.PDFNotesDynamicListener;
import com.tornevo.core.listener.PaymentDiscountListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.PDFNotesDynamicDataModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.model.StudyMaterialUniqueCategoryData;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.PaymentFailedDialog;
import com.tornevo.core.viewmodel.PDFNotesDynamicViewModel;
import com.tornevo.core.viewmodel.PaymentViewModel;
import com.tornevo.core.viewmodel.StudyMaterialViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.razorpay.PaymentResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PDFNotesDynamicActivity extends CustomAppCompatActivity implements PDFNotesDynamicListener, PaymentResultListener, TestSeriesListener, PaymentListener, PaymentDiscountListener {
    private ActivityPDFNotesDynamicBinding binding;
    private PDFNotesDynamicViewModel viewModel;
    private StudyMaterialViewModel studyMaterialViewModel;
    private LinearLayout submitCoupon, razorpayLayout, paytmLayout, couponLayout, couponMessageLayout;
    private BottomSheetDialog bottomSheetDialog;
    private PaymentViewModel paymentViewModel;
    /**
     * Set in startPayment and read by onPaymentSuccess, insertLead and callPurchaseApi; they stay
     * 0 until startPayment runs.
     */
    private int itemId, itemType;
    private String purchaseTitle;
    /**
     * Holds the price already multiplied by 100; if startPayment has not run it is null, and
     * String.valueOf sends "null" to the server.
     */
    private Double purchaseAmount;
    private PaymentFailedDialog failedDialog;
    private TextView applyCoupon, couponMessage;
    private EditText couponText;
    private ImageView couponIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops Android from allowing screenshots and screen recording of this window.
        if (DeveloperConstants.DISABLE_SCREENSHOT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        binding = ActivityPDFNotesDynamicBinding.inflate(getLayoutInflater());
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

        // The heading is a fixed non-empty literal, so in practice only the VISIBLE branch runs.
        String heading = "PDF Notes";
        if (AppUtil.isNullOrEmpty(heading)) {
            binding.heading.setVisibility(View.GONE);
        } else {
            binding.heading.setVisibility(View.VISIBLE);
            binding.heading.setText(heading);
        }

        // All three view models are scoped to this activity, so they survive configuration
        // changes. fetch comes last because it needs viewModel to be set.
        viewModel = new ViewModelProvider(this).get(PDFNotesDynamicViewModel.class);
        studyMaterialViewModel = new ViewModelProvider(this).get(StudyMaterialViewModel.class);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        fetch();
    }

    private void fetch() {
        // Passes this activity as the listener, so the results come back through setCategory or
        // setStudyMaterialUniqueCategory.
        this.viewModel.getPDFNotesDynamic(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setCategory(List<PDFNotesDynamicDataModel> categories) {
        // Clears old tabs first, so a repeat fetch (for example after a purchase) does not add
        // duplicate tabs. It also shows the tab area and hides the category list and the fragment
        // container.
        setCategorizedLayout(false);
        // Exactly one category skips the tabs and puts that category's fragment straight into the
        // container. An empty list goes to the else branch and builds a pager with no tabs.
        if (categories.size() == 1) {
            binding.categorizedList.setVisibility(View.GONE);
            binding.fragmentContainer.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss lets the replace go through even if the callback arrives
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().replace(binding.fragmentContainer.getId(), new PDFNotesDynamicFragment(categories.get(0).getCategory())).commitAllowingStateLoss();
        } else {
            for (PDFNotesDynamicDataModel category : categories) {
                binding.tabs.addTab(binding.tabs.newTab().setText(category.getCategory()));
            }
            binding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The adapter takes either the notes list or the study-material list and null for the
            // other; this caller fills the first slot.
            initViewPager(new PDFNotesDynamicViewPagerAdapter(this, getSupportFragmentManager(), categories, null));
        }
    }

    /**
     * true shows the category list and hides the tabs, false does the reverse; the fragment
     * container is always hidden here, and callers turn it back on when needed.
     */
    private void setCategorizedLayout(boolean visibility) {
        binding.tabs.removeAllTabs();
        binding.tabLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
        binding.categorizedList.setVisibility(visibility ? View.VISIBLE : View.GONE);
        binding.fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Links the pager and tabs both ways: swiping updates the selected tab through
     * TabLayoutOnPageChangeListener, and tapping a tab moves the pager to the same position.
     */
    private void initViewPager(PDFNotesDynamicViewPagerAdapter adapter) {
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));
        binding.tabs.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void setStudyMaterialUniqueCategory(List<StudyMaterialUniqueCategoryData> categorizedStudyMaterialList) {
        setCategorizedLayout(false);
        if (categorizedStudyMaterialList.size() == 1) {
            binding.categorizedList.setVisibility(View.GONE);
            binding.fragmentContainer.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(binding.fragmentContainer.getId(), new PDFNotesDynamicFragment(categorizedStudyMaterialList.get(0).getCategory())).commitAllowingStateLoss();
        } else {
            for (StudyMaterialUniqueCategoryData category : categorizedStudyMaterialList) {
                binding.tabs.addTab(binding.tabs.newTab().setText(category.getCategory()));
            }
            binding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Same flow as setCategory, but the list goes in the adapter's second slot.
            initViewPager(new PDFNotesDynamicViewPagerAdapter(this, getSupportFragmentManager(), null, categorizedStudyMaterialList));
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric,
        // which would stop the purchase from being recorded.
        Timber.e("%s %s %s %s", Integer.parseInt(loginManager.getUserId()), itemId, paymentId, itemType);
        PurchaseModel purchaseModel = new PurchaseModel(Integer.parseInt(loginManager.getUserId()), itemId, paymentId, itemType, String.valueOf(purchaseAmount));

        // The purchase is kept in the view model before the server call, and callPurchaseApi
        // clears it with resetPurchaseModel only after a 2xx response.
        studyMaterialViewModel.savePurchaseModel(purchaseModel);
        callPurchaseApi(paymentId);
    }

    /**
     * Shows the failure dialog at once, then reports the failed purchase with the remark; the
     * server's response is ignored and only a network failure shows a toast.
     */
    public void insertLead(String remarks) {
        showTransactionFailedDialog();
        RetrofitClient.getInstance().getApi().insertLeads(loginManager.getUserId(), itemId, PurchaseType.DynamicNotes.getKey(), remarks).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {

            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Toast.makeText(PDFNotesDynamicActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(PDFNotesDynamicActivity.this, "Transaction Failed", Toast.LENGTH_LONG).show();

        // Gateway errors of any code are treated the same way, and the code and message are not
        // used.
        insertLead("Payment Gateway Error");
    }

    @Override
    public void startPayment(int itemId, int itemType, String itemDescription, String price) {
        this.itemId = itemId;
        this.itemType = itemType;
        purchaseTitle = "Buying a PDF : " + AppUtil.getTrimmedDescription(itemDescription);
        // The price string is scaled by 100, for example "149.5" becomes 14950.0. A non-numeric
        // string throws NumberFormatException.
        purchaseAmount = Double.parseDouble(price) * 100;

        super.startPayment(this, itemId, itemType, purchaseTitle, purchaseAmount, 0, 0);
    }

    @Override
    public void startTransaction(int itemId, int itemType, String itemDescription, String price, int mode) {
        // Mode 0 comes from the Razorpay row and mode 1 from the Paytm row in
        // showBottomPaymentDialog. The price is first converted by
        // paymentViewModel.getTransactionPrice, so any applied discount state in the view model
        // affects it.
        studyMaterialViewModel.callPaymentApi(this, itemId, itemType, itemDescription, paymentViewModel.getTransactionPrice(price), mode);
    }

    @Override
    public void showCouponMessage(DiscountModel discountModel) {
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
            couponMessage.setText(String.format("%s - %s", getResources().getString(R.string.coupon_applied_successfully), discountModel.getCouponMessage()));
        }
    }

    @Override
    public void showDialog() {
        showPleaseWaitDialog();
    }

    @Override
    public void dismissDialog() {
        dismissPleaseWaitDialog();
    }

    @Override
    public void hideDialog() {
        dismissPleaseWaitDialog();
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Builds a new sheet on every call and points the coupon view fields at its views. Inside the
     * lambdas, itemId and itemType refer to the parameters, not the fields.
     */
    public void showBottomPaymentDialog(int itemId, int itemType, String itemDescription, String price) {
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

        // When discounts are on, any earlier coupon text and message are cleared so a new sheet
        // starts blank. Otherwise the apply link is hidden and the coupon section cannot be
        // opened.
        if(paymentViewModel.isDiscountEnabled()) {
            couponMessage.setText("");
            couponText.setText("");
            couponMessageLayout.setVisibility(View.GONE);
            applyCoupon.setVisibility(View.VISIBLE);
        } else {
            applyCoupon.setVisibility(View.GONE);
        }

        applyCoupon.setOnClickListener(v -> couponLayout.setVisibility(View.VISIBLE));
        submitCoupon.setOnClickListener(v -> {
            // An empty code only shows a toast; no request is sent.
            if(couponText.getText().toString().isEmpty()) {
                Toast.makeText(PDFNotesDynamicActivity.this, getResources().getString(R.string.coupon_alert), Toast.LENGTH_SHORT).show();
            } else {
                // The result returns through showCouponMessage, which this activity implements.
                paymentViewModel.discount(this, new DiscountRequestModel(
                        couponText.getText().toString(),
                        "",
                        String.valueOf(itemType),
                        String.valueOf(itemId)
                ));
            }

        });
        razorpayLayout.setOnClickListener(view -> {
            // The sheet is dismissed before the transaction starts so it does not stay over the
            // gateway screen.
            bottomSheetDialog.dismiss();
            startTransaction(itemId, itemType, itemDescription, price, 0);
        });
        paytmLayout.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            startTransaction(itemId, itemType, itemDescription, price, 1);
        });

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Clears the view model's discount state each time the activity comes to the foreground,
        // so getTransactionPrice does not use a coupon applied during an earlier visit.
        paymentViewModel.resetDiscountModel();
    }

    public void callPurchaseApi(String orderId) {
        showDialog();
        // The user id is parsed the same way as in onPaymentSuccess; the amount is the field
        // already multiplied by 100, and the last four arguments are fixed.
        RetrofitClient.getInstance().getApi().postPurchase(Integer.parseInt(loginManager.getUserId()), itemId, orderId, PurchaseType.DynamicNotes.getKey(), String.valueOf(purchaseAmount), "0", "0", "-1").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    studyMaterialViewModel.resetPurchaseModel();
                    Toast.makeText(PDFNotesDynamicActivity.this, getResources().getString(R.string.transaction_successful), Toast.LENGTH_LONG).show();
                    // Reloads the notes list after the server has recorded the purchase.
                    fetch();
                } else insertLead("Purchase Table not Updated");
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Timber.e("onFailure : onPaymentSuccess");
                // A network failure resends the same order id with no limit on attempts, and
                // showDialog runs again on each attempt.
                callPurchaseApi(orderId);
            }
        });
    }

    @Override
    public void startPayTMTransaction(int itemId, String price) {
        // Sends this activity both as the context and as the callback target; the three trailing
        // zeros are fixed for this purchase type.
        paymentViewModel.generateChecksum(this,
                this,
                price,
                itemId,
                PurchaseType.DynamicNotes.getKey(),
                0,
                0,
                0);
    }

    @Override
    public void moveToTestSeriesFragment() {

    }

    @Override
    public void setPurchaseId(int i) {

    }

    @Override
    public void moveToTestTitleFragment(String s) {

    }

    @Override
    public void showTransactionFailedDialog() {
        // The dialog cannot be closed by back or outside taps, so the user must act on it.
        failedDialog = new PaymentFailedDialog(this, this);
        failedDialog.setCancelable(false);
        failedDialog.setCanceledOnTouchOutside(false);

        // The Handler uses the looper of the calling thread, and the dialog appears 200 ms after
        // the call.
        new Handler().postDelayed(() -> failedDialog.show(), 200);
    }

    @Override
    public void categorizedOnClick(String category) {
        // The tapped category name goes to PDFDynamicCategoryActivity under the "category" extra
        // key.
        Intent intent = new Intent(PDFNotesDynamicActivity.this, PDFDynamicCategoryActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }
}
