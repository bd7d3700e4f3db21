/*
 * Declares the Retrofit endpoints for the money-transfer report and builds one shared HTTP client
 * for them. Interface fields are static and final, so client and retrofit are each built once,
 * when the interface is first used. Each endpoint sends a POST with the request text and key data
 * as query parameters, and Gson parses the JSON reply into MoneyTransferResponse.
 */
package com.lanbefen.report.eMoneyTransferReport.api;

import com.lanbefen.constants.ApiUrls;


import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MoneyTransferApi {

    static OkHttpClient createClient() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Each phase gets its own 50-second limit, so one slow call can wait up to 50 seconds to
        // connect, again to write, and again to read.
        httpClient.connectTimeout(50L, TimeUnit.SECONDS);
        httpClient.writeTimeout(50L, TimeUnit.SECONDS);
        httpClient.readTimeout(50L, TimeUnit.SECONDS);

        return httpClient.build();

    }

    /**
     * This must stay above retrofit, because field initializers run in order and createRetrofit
     * would otherwise read a null client.
     */
    OkHttpClient client = createClient();

    static Retrofit createRetrofit() {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        builder.build();

        builder = new Retrofit.Builder();
        // The instance returned targets SECURE_BASE_URL, so the relative endpoint paths below
        // resolve against it.
        builder.baseUrl(ApiUrls.SECURE_BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);

        return builder.build();

    }

    Retrofit retrofit = createRetrofit();

    @POST("emoneyTransfer.asmx/VerifyOTPRefund")
    Call<MoneyTransferResponse> verifyOtpRefund(@Query("Request") String request,
                                                @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/SendOTPRefund")
    Call<MoneyTransferResponse> sendOtpRefund(@Query("Request") String request,
                                              @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/SelectSearch")
    Call<MoneyTransferResponse> selectSearch(@Query("Request") String request,
                                             @Query("Keydata") String keyData);

}
