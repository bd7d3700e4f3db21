/*
 * Callback that takes message text in one of three kinds: success, failure or info.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer.api;

public interface MessageCallback {

   void showSuccess(String message);
   void showFailure(String message);
   void showInfo(String message);
}
