package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

/**
 * Form actions raised by the screen. register carries the entered OTP together with the sender id.
 */
public interface AddSenderFormListener {
    void register(String mobileNumber, String otp,String senderId);
    void verify(String otp, String beneId);
    void resend();
    void reset();
    void cancel();
    void selectBank();
    void goBack();
    void submit();

}
