/*
 * Gson model of a reply with a top-level Status and Message plus a nested Body that carries its
 * own Message and Status. The top-level status is filled from "Status", "status" or "STATUS".
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {


  @SerializedName(value = "Status", alternate = {"status","STATUS"})
  @Expose
    private String status;
  /**
   * Unlike status, only the exact key "Message" fills this field.
   */
  @SerializedName("Message")
  @Expose
  private String message;

    public Body getData() {
        return body;
    }

    public class Body {
       /**
        * The empty-string initializer means a Body made in code, such as the field default below,
        * returns "" rather than null from getMessage.
        */
       @SerializedName("Message")
       @Expose
       private String message = "";

        @SerializedName("Status")
        @Expose
        private String status;

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }
    }

  /**
   * Starts as an empty Body, so getData() is not null when the reply has no "Body" key at all.
   */
  @SerializedName("Body")
  @Expose
   private Body body = new Body();


    public String getMessage() {
        return message;
    }

    public String getStatus(){
      return status;
    }

}
