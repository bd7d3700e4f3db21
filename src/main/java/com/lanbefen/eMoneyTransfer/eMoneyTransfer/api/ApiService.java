package com.lanbefen.eMoneyTransfer.eMoneyTransfer.api;

import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.util.ApiUrls;

import e.a0;

import g.s;
import g.y.e_2;
import g.y.q;

import java.util.concurrent.TimeUnit;

public interface ApiService {

    /**
     * Interface fields initialize in declaration order. httpClient must stay above retrofit,
     * because createRetrofit reads it and would otherwise get null.
     */
    a0 httpClient = createHttpClient();

    s retrofit = createRetrofit();

    /**
     * Interface fields are implicitly static, so this runs once, when ApiService is first
     * initialized, and every call shares the result.
     */
    static a0 createHttpClient(){
        a0.a_2 builder = new a0.a_2();
        builder.a(200L, TimeUnit.SECONDS);
        builder.c(200L, TimeUnit.SECONDS);
        builder.b(200L, TimeUnit.SECONDS);
        return  builder.a();
    }

    static s createRetrofit(){
        s.b_2 builder = new s.b_2();
        builder.a(ApiUrls.baseUrl);
        builder.a(g.x.a.a_2.a());
        builder.a(httpClient);
        return builder.a();
    }

    @e_2("emoneyTransfer.asmx/GetBanks")
    g.b_2<GenericResponse> getBanks(@q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/DeleteBeneficiary")
    g.b_2<GenericResponse> deleteBeneficiary(@q("Request") String request,
                                            @q("Keydata") String keyData);

    /**
     * verifyRegistration and verifyRegistrationRequest share this path and these parameters;
     * editing one path leaves the other unchanged.
     */
    @e_2("emoneyTransfer.asmx/VerifyRegistrationRequest")
    g.b_2<GenericResponse> verifyRegistration(@q("Request") String request,
                                             @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/BeneficiaryRegistration")
    g.b_2<GenericResponse> beneficiaryRegistration(@q("Request") String request,
                                                  @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/GetSenderDetails")
    g.b_2<GenericResponse> getSenderDetails(@q("Request") String request,
                                           @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/VerifyAccount")
    g.b_2<GenericResponse> verifyAccount(@q("Request") String request,
                                        @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/ReSendOTP")
    g.b_2<GenericResponse> resendOtp(@q("Request") String request,
                                          @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/VerifyRegistrationRequest")
    g.b_2<GenericResponse> verifyRegistrationRequest(@q("Request") String request,
                                                    @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/SendertBeneficiaryRegistration")
    g.b_2<GenericResponse> senderBeneficiaryRegistration(@q("Request") String request,
                                                        @q("Keydata") String keyData);

    @e_2("emoneyTransfer.asmx/MoneyTransferCall")
    g.b_2<GenericResponse> moneyTransfer(@q("Request") String request,
                                        @q("Keydata") String keyData);

}
