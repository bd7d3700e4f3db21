/*
 * Gson model of a reply naming a beneficiary, with a message and status. The status is filled from
 * "Status", "status" or "STATUS", while the other two fields need their exact keys.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryStatusResponse {


  @SerializedName("BeneficiaryName")
  @Expose
  private String beneficiaryName;

  @SerializedName("Message")
  @Expose
  private String message;


  @SerializedName(value = "Status", alternate = {"status","STATUS"})
  @Expose
  private String status;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
