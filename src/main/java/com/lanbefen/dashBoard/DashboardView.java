/*
 * Contract for a dashboard screen that a presenter drives: it shows menu items, notifications,
 * messages and errors.
 */
package com.lanbefen.dashBoard;

import com.lanbefen.dashBoard.model.DashboardMenuItem;
import com.lanbefen.dashBoard.model.DashboardNotification;

public interface DashboardView {
    
    void showMenuItem(DashboardMenuItem menuItem);
    void showNotification(DashboardNotification notification);

    void showMessage(String message);

    void showError(String error);
}
