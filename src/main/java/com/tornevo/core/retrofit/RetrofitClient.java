/*
 * Builds the app's single Retrofit client over an OkHttp stack with a custom TLS socket factory, a
 * header-adding interceptor, a logging interceptor, 60-second timeouts and a lenient Gson
 * converter. The base URL comes from the "api.base.url" system property when set, else BASE_URL.
 * Callers obtain the client through getInstance, which builds a new one whenever none exists or
 * the login state looks signed out, and then ask it for an Api proxy.
 */
package com.tornevo.core.retrofit;

import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.TLSSocketFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static final String BASE_URL = "https://api.app.example/";
    public static final String TEST_BASE_URL = "https://api.app.example/";
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static RetrofitClient mInstance;
    private TLSSocketFactory tlsSocketFactory;
    public Retrofit retrofit;
    /**
     * No level is set on it here, so it logs at the library's default level.
     */
    private HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    /**
     * Read once per construction, so a changed system property takes effect only when getInstance
     * builds a new client.
     */
    private String URL = System.getProperty("api.base.url", BASE_URL);

    private RetrofitClient() {
        try {
            tlsSocketFactory = new TLSSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after the auth headers are applied.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    // The "authorize" marker header is stripped; "false" skips the auth headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .method(original.method(), original.body())
                            .removeHeader("authorize");
                    // The check reads the original headers, so stripping the marker on the builder
                    // does not affect it. An absent header or any value other than "false", such
                    // as "true", adds the headers.
                    if (!"false".equals(original.headers().get("authorize"))) {
                        // Values are read from LoginManager on each request, so a new token or
                        // user id is sent without rebuilding the client. user_app_category becomes
                        // a single space when the category is null or "-1", otherwise whatever
                        // AppUtil.listToString returns.
                        requestBuilder.addHeader("Client-Service", "ExampleClient")
                                .addHeader("Auth-Key", "YOUR_AUTH_KEY")
                                .addHeader("User-ID", LoginManager.getInstance().getUserId())
                                .addHeader("Authorization", LoginManager.getInstance().getToken())
                                .addHeader("user_app_category", LoginManager.getInstance().getAppCategory() == null ? " " : "-1".equals(LoginManager.getInstance().getAppCategory()) ? " " : AppUtil.listToString(LoginManager.getInstance().getAppCategory()))
                                .addHeader("language", "en");
                    }
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // Lenient parsing lets the converter accept JSON that strict mode rejects.
        Gson gson = new GsonBuilder().setLenient().create();

        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        // A client is rebuilt on every call while the token is null or empty by AppUtil's check or
        // the user id is "-2". Once logged in, the same instance is reused.
        if (AppUtil.isNull(mInstance) || AppUtil.isNullOrEmpty(LoginManager.getInstance().getToken()) || "-2".equals(LoginManager.getInstance().getUserId())) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public Api getApi() {
        // Each call creates a fresh proxy from the shared Retrofit instance.
        return retrofit.create(Api.class);
    }
}
