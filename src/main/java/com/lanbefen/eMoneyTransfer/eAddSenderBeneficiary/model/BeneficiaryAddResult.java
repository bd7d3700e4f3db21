/*
 * Gson model of the add-beneficiary reply: sender and beneficiary ids, status, message, and a
 * transaction id and key. It is read-only, exposing getters alone, and each JSON key must match
 * exactly.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryAddResult {


    /**
     * This is Integer rather than int, so a reply without BeneficiaryID leaves null here, and
     * unboxing that null to int would throw; SenderID behaves the same.
     */
    @SerializedName("BeneficiaryID")
    @Expose
    private Integer beneficiaryId;

  @SerializedName("Message")
  @Expose
  private String message;

  @SerializedName("SenderID")
  @Expose
   private Integer senderId;


  @SerializedName("Status")
  @Expose
  private String status;

  @SerializedName("TransactionID")
  @Expose
  private String transactionId;

  @SerializedName("TransactionKey")
  @Expose
  private String transactionKey;

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public Integer getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSenderId() {
        return senderId;
    }
}
