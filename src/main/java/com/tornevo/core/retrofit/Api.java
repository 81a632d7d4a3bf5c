/*
 * Retrofit endpoints for note categories and lists, purchases, leads, coupons and checksums. Every
 * path is relative to the client's base URL except in generateChecksum.
 */
package com.tornevo.core.retrofit;

import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.model.PDFNotesDynamicDataModel;
import com.tornevo.core.model.PDFNotesDynamicListModel;
import com.tornevo.core.model.PaymentResponse;
import com.tornevo.core.model.StudyMaterialUniqueCategoryData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {
    /**
     * Both category calls use the same path, and the answer is read into a different element type
     * depending on which screen asks.
     */
    @GET("notes/categories")
    Call<List<PDFNotesDynamicDataModel>> getPDFNotesDynamic();

    @GET("notes/categories")
    Call<List<StudyMaterialUniqueCategoryData>> getStudyMaterialUniqueCategory();

    /**
     * start is the offset of the first entry; the fragment always passes 0.
     */
    @GET("notes/list")
    Call<PDFNotesDynamicListModel> getPDFNotesDynamicList(@Query("category") String category, @Query("start") int start);

    /**
     * The request is form-encoded, so every value, ints included, goes as a text field; discount,
     * coupon_id and parent_id are strings.
     */
    @FormUrlEncoded
    @POST("purchase")
    Call<PaymentResponse> postPurchase(@Field("user_id") int userId, @Field("item_id") int itemId,
                                       @Field("transaction_id") String transactionId, @Field("item_type") int itemType,
                                       @Field("amount") String amount, @Field("discount") String discount,
                                       @Field("coupon_id") String couponId, @Field("parent_id") String parentId);

    @FormUrlEncoded
    @POST("leads")
    Call<PaymentResponse> insertLeads(@Field("user_id") String userId, @Field("item_id") int itemId,
                                      @Field("item_type") int itemType, @Field("remarks") String remarks);

    /**
     * Unlike the other posts, this one sends a JSON body built from DiscountRequestModel.
     */
    @POST("coupon")
    Call<DiscountModel> discount(@Body DiscountRequestModel discountRequestModel);

    @FormUrlEncoded
    @POST
    Call<Map<String, String>> generateChecksum(@Url String url, @FieldMap Map<String, String> order);
}
