/*
 * Retrofit contract for the money-transfer and report web services, together with the shared HTTP
 * client and Retrofit instance that build it. Every call is a POST whose inputs go only in the
 * query string: a Keydata value and, for most, a Request value. Every reply is parsed by Gson into
 * GenericResponse. The two constants are built once when the interface is initialized, and the
 * client has to exist before Retrofit is built.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer.api;

import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.constants.ApiUrls;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.concurrent.TimeUnit;

public interface ApiService {

    /**
     * Interface fields are implicitly static and final and are set in textual order, so this one
     * must stay above retrofit: createRetrofit reads it, and Retrofit's builder rejects a null
     * client.
     */
    OkHttpClient httpClient = createHttpClient();

    Retrofit retrofit = createRetrofit();

    static OkHttpClient createHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect, write and read timeouts are each 200 seconds, so a stalled call can wait a
        // long time before it fails.
        builder.connectTimeout(200L, TimeUnit.SECONDS);
        builder.writeTimeout(200L, TimeUnit.SECONDS);
        builder.readTimeout(200L, TimeUnit.SECONDS);
        return  builder.build();
    }

    static Retrofit createRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder();
        // The relative paths below, such as emoneyTransfer.asmx/GetBanks, are resolved against
        // this base URL, which Retrofit requires to end in a slash.
        builder.baseUrl(ApiUrls.baseUrl);
        // Gson turns each response body into GenericResponse; the Call type declared on each
        // method relies on this converter.
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(httpClient);
        return builder.build();
    }

    /**
     * The fetch is a POST, but its only input is Keydata in the URL query, so the request body is
     * empty.
     */
    @POST("emoneyTransfer.asmx/GetBanks")
    Call<GenericResponse> getBanks(@Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/DeleteBeneficiary")
    Call<GenericResponse> deleteBeneficiary(@Query("Request") String request,
                                            @Query("Keydata") String keyData);

    /**
     * Sends to the same endpoint as verifyRegistrationRequest, with the same parameters.
     */
    @POST("emoneyTransfer.asmx/VerifyRegistrationRequest")
    Call<GenericResponse> verifyRegistration(@Query("Request") String request,
                                             @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/BeneficiaryRegistration")
    Call<GenericResponse> beneficiaryRegistration(@Query("Request") String request,
                                                  @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/GetSenderDetails")
    Call<GenericResponse> getSenderDetails(@Query("Request") String request,
                                           @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/VerifyAccount")
    Call<GenericResponse> verifyAccount(@Query("Request") String request,
                                        @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/ReSendOTP")
    Call<GenericResponse> resendOtp(@Query("Request") String request,
                                          @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/VerifyRegistrationRequest")
    Call<GenericResponse> verifyRegistrationRequest(@Query("Request") String request,
                                                    @Query("Keydata") String keyData);

    /**
     * The path is sent exactly as written here and must match the server's method name character
     * for character.
     */
    @POST("emoneyTransfer.asmx/SendertBeneficiaryRegistration")
    Call<GenericResponse> senderBeneficiaryRegistration(@Query("Request") String request,
                                                        @Query("Keydata") String keyData);

    @POST("emoneyTransfer.asmx/MoneyTransferCall")
    Call<GenericResponse> moneyTransfer(@Query("Request") String request,
                                        @Query("Keydata") String keyData);

    /**
     * The report service's calls (balances, today's counts and commission, last transactions),
     * named by method.
     */
    @POST("Report.asmx/{method}")
    Call<GenericResponse> report(@Path("method") String method, @Query("Request") String request,
                                 @Query("Keydata") String keyData);

}
