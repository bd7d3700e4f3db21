/*
 * Has one method; each implementer chooses how the given text is shown.
 */
package com.lanbefen.dialog;

/**
 * Shows a message to the user.
 */
public interface MessageDisplay {

    void showAlert(String message);
}
