/*
 * Requests GetBalance with an empty request and the session token. A SUCCESS reply body is
 * decrypted with ApiClient and parsed with Gson into a list of BalanceInfo for the callbacks.
 * Non-200 or non-success replies, network failures and errors in decrypting or parsing are all
 * only logged, so in those cases the callbacks hear nothing.
 */
package com.lanbefen.balance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for the wallets. Retrofit delivers the reply on the main thread, where it is
 * decrypted and handed to the callbacks; any other reply is only logged.
 */
public class BalancePresenterImpl implements BalancePresenter {

    ActivityCallbacks callbacks;

    public BalancePresenterImpl(ActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void loadBalance() {
        ApiService service = ApiService.retrofit.create(ApiService.class);
        // The token is sent as it is and may be null before sign-in.
        Call<GenericResponse> call = service.report("GetBalance", "", new TokenProvider().getToken());
        call.enqueue(new Callback<GenericResponse>() {
            DebugLogger logger = new DebugLogger();

            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {
                    // A 200 reply with a null body throws NullPointerException here, which the
                    // catch below takes. The status is compared ignoring case, so "success" also
                    // passes.
                    if (response.code() == 200 && response.body().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String data = new ApiClient().decrypt(response.body().getBody());
                        logger.log("balanceResponse", data);
                        // The TypeToken keeps the generic element type, so Gson builds BalanceInfo
                        // objects rather than maps.
                        ArrayList<BalanceInfo> balances = new Gson().fromJson(data,
                                new TypeToken<ArrayList<BalanceInfo>>(){}.getType());
                        // Gson returns null for empty text, so an empty decrypted body skips the
                        // callback.
                        if (balances != null)
                            callbacks.onBalanceLoaded(balances);
                    } else {
                        logger.log("balanceResponseFail", String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    // Decryption and JSON errors end here without reaching the view.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                logger.log("balanceFailure", t.getMessage());
            }
        });
    }
}
