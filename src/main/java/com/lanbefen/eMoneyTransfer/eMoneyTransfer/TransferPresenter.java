/*
 * Actions the transfer screen asks of its presenter.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

public interface TransferPresenter {
    void validateAmount();
   void submitTransfer();
    int calculateTotal();

}
