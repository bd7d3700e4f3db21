/*
 * Keeps the transfer screens' shared values in public static fields, so any screen can read or
 * overwrite them without passing them along, and a value stays until something assigns it again.
 * The strings start empty, while senderId, beneficiaryId, actionType, moneyTransferId and transId
 * start as null.
 */
package com.lanbefen.refund;

/**
 * State of the money transfer screens shared between them: the sender being served, the
 * beneficiary form's bank, and the transfer a refund is asked for.
 */
public class RefundState {

    public static String senderMobile = "";
    public static String senderName = "";
    public static String senderId;
    public static String beneficiaryId;
    public static String bankName = "";
    public static String ifsc = "";
    public static String actionType;
    public static String senderTransactionId = "";
    public static String senderTransactionKey = "";
    public static String senderInfo = "";
    public static String senderNote = "";

    public static Integer moneyTransferId;
    public static String transId;
    public static String senderNumber = "";
}
