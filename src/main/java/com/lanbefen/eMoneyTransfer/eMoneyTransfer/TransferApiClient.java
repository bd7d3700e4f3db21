package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.MessageCallback;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;

import g.r;

public class TransferApiClient {

    /**
     * Must be set before requestTransfer, since every outcome is reported through it.
     */
    public MessageCallback callback = null;

    public void requestTransfer(final String encryptedRequest, final String tokenHeader) {
        ApiService service = ApiService.retrofit.a(ApiService.class);
        g.b_2<GenericResponse> response = service.transferMoney(encryptedRequest, tokenHeader);
        response.a(new g.d_2<GenericResponse>() {
            @Override
            public void a(g.b_2<GenericResponse> call, r<GenericResponse> response) {
                try {
                    // Only a 200 reaches the callback. Other codes, and exceptions while reading
                    // the body, end here without any callback.
                    if (response.b() == 200) {
                        // Success needs status SUCCESS in any case and a non-empty body. The body
                        // is passed on still encrypted.
                        if (response.a().getStatus().equalsIgnoreCase("SUCCESS") && !response.a().getBody().equals("")) {
                            String encryptedMsg = response.a().getBody();
                            callback.showSuccess(response.a().getBody());

                        } else if (!response.a().getStatus().equalsIgnoreCase("FAILURE") && response.a().getBody().equals("")) {
                            callback.showFailure(response.a().getBody());
                        } else {
                            String encryptedMsg = response.a().getBody();
                            callback.showInfo(response.a().getBody());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void a(g.b_2<GenericResponse> call, Throwable t) {
                String msg = t.getMessage();
                // Transport failures report a fixed plain message rather than a response body.
                callback.showFailure(Messages.requestFailed);

            }
        });

    }
}
