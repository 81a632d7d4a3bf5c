/*
 * Checks the client side against the StubApiServer: PaymentHelper's Razorpay checkout and its
 * purchase record, the headers the Retrofit client puts on each call, when
 * RetrofitClient.getInstance builds a new client, and Gson parsing of a purchases answer with an
 * encrypted invoice URL. Each test logs in with its own user id, so records left in the shared
 * server by other tests never match.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.tornevo.core.model.MyPurchaseModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.stub.StubApiServer;
import com.tornevo.core.utils.PaymentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    @Test
    public void paymentHelperOpensCheckoutAndRecordsPurchase() throws Exception {
        StubApiServer server = TestApp.logIn("401");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentHelper helper = new PaymentHelper(activity, "499");
        helper.startPayment(7, 2, "Course", 49900, activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The checkout shows up only as a started activity's class name. No checkout screen runs,
        // so the test calls onPaymentSuccess itself.
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        helper.onPaymentSuccess("pay_401");
        TestApp.waitFor(() -> "Transaction Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded amount is the "499" given to the constructor, not the number passed to
        // startPayment.
        assertEquals("499", server.purchases.stream().filter(p -> "401".equals(p.get("user_id"))).findFirst().get().get("amount"));
    }

    @Test
    public void authHeadersGoOnEveryCallButAMarkedOne() throws Exception {
        StubApiServer server = TestApp.logIn("402");
        // The request goes through the Retrofit client's own call factory, so whatever the client
        // adds to each call applies, even though the request is built by hand.
        okhttp3.Call.Factory client = RetrofitClient.getInstance().retrofit.callFactory();
        String url = System.getProperty("api.base.url") + "notes/categories";
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        Headers headers = server.lastHeaders;
        assertEquals("402", headers.getFirst("User-ID"));
        assertEquals("token-402", headers.getFirst("Authorization"));
        // The "[1, 2]" stored at login is sent as "1,2", with the brackets and spaces gone.
        assertEquals("1,2", headers.getFirst("user_app_category"));

        // A request marked authorize: false gets no Authorization header, and the marker itself is
        // not sent to the server.
        client.newCall(new Request.Builder().url(url).header("authorize", "false").build()).execute().close();
        assertNull(server.lastHeaders.getFirst("Authorization"));
        assertNull(server.lastHeaders.getFirst("authorize"));
    }

    @Test
    public void clientIsRebuiltOnlyWhileLoggedOut() throws Exception {
        TestApp.logIn("403");
        assertSame(RetrofitClient.getInstance(), RetrofitClient.getInstance());
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        // Once the "login" preferences are cleared, each call builds a new client, while a
        // logged-in user keeps getting the same one.
        assertNotSame(RetrofitClient.getInstance(), RetrofitClient.getInstance());
    }

    @Test
    public void purchasesAnswerIsReadAndInvoiceDecrypted() throws Exception {
        // Encrypts a known URL with AES/CBC/PKCS5 and Base64, using the key and IV the model has
        // to decrypt with, so getInvoiceURL passes only if it returns the plain URL.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8)));
        String invoice = Base64.getEncoder().encodeToString(cipher.doFinal("https://files.app.example/invoice/9.pdf".getBytes(StandardCharsets.UTF_8)));
        // The keys purchaseid, invoice_url, notes2dt and coursedt must map onto the model's
        // fields; the empty objects only give the list sizes.
        MyPurchaseModel model = new Gson().fromJson("{\"purchaseid\":\"9\",\"invoice_url\":\"" + invoice
                + "\",\"notes2dt\":[{},{}],\"coursedt\":[{}]}", MyPurchaseModel.class);
        assertEquals("https://files.app.example/invoice/9.pdf", model.getInvoiceURL());
        assertEquals(2, model.getNotes().size());
        assertEquals(1, model.getCourse().size());
    }
}
