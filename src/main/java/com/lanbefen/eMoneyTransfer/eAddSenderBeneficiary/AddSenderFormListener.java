package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

/**
 * Form actions raised by the screen. verifyOtp carries the entered OTP together with the sender
 * and beneficiary ids.
 */
public interface AddSenderFormListener {
    void validateAndProceed();
    void submitFromSender();
    void submitFromBeneficiary();
    void resendOtp(String mobileNo, String beneficiaryID);
    void verifyOtp(String otp, String senderId, String beneficiaryID);
    void fetchBanks();
    void addBeneficiary();
    void addSender();

}
