/*
 * Declares the beneficiary operations that BeneficiaryPresenter provides. The request methods
 * build and send a call, and the handle methods take a server reply and update the screen.
 */
package com.lanbefen.beneficiary;

public interface BeneficiaryView {
    void deleteBeneficiary(Integer senderId, Integer beneficiaryId, String mobile);

    void verifyBeneficiaryAccount(Integer beneficiaryId, Integer senderId,
                        String beneficiaryName, String senderMobile,
                        String accountNo, String bankName, String ifscCode);

    void showErrorAlert(String message);

    void resendOtp(String otp, String senderId, String beneficiaryId);

    void checkMobileNumber();

    /**
     * resendOtp and verifyDeleteOtp take ids as strings, while deleteBeneficiary and
     * verifyBeneficiaryAccount take Integers, in differing order.
     */
    void verifyDeleteOtp(String otp, String senderId, String beneficiaryId);

    void fetchSenderDetails();

    /**
     * BeneficiaryPresenter passes each handle method's string through ApiClient.decrypt before
     * use, so callers give these methods the reply before decryption.
     */
    void handleSenderDetailsResponse(String decryptString);

    void handleSenderDetailsFailure(String decryptString);

    void handleVerifyAccountFailure(String decryptString);

    void handleSenderDetailsRetry(String decryptString);

    void handleAccountVerified(String decryptString);

    void resendBeneficiaryOtp(String beneficiaryId);

    void handleDeleteBeneResponse(String response);

    void handleDeleteBeneFailure(String response);

    void handleDeleteOtpVerifyResponse(String response);

    void showError(String message);

    void handleVerifyOtpResponse(String response);

    void handleResendOtpResponse(String encryptedResponse);

    void handleResendOtpResult(String encryptedResponse);

    void handleVerifyOtpFailure(String response);
}
