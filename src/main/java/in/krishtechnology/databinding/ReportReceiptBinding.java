/*
 * Keeps the receipt screen's title, message, account, amount, bank, sender and date texts and a
 * save button. They are found by id in the constructor and tagged onto the root.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_report_receipt.xml (no variables).
 */
public class ReportReceiptBinding extends LayoutBinding {
    /**
     * This class writes nothing into the seven texts, so they show whatever the layout sets until
     * a caller fills them.
     */
    public final TextView titleText, messageText, accountNoText, amountText, bankNameText, senderNameText, dateText;
    public final Button saveButton;

    public ReportReceiptBinding(DataBindingComponent component, View root) {
        super(component, root);
        titleText = root.findViewById(R.id.titleText);
        messageText = root.findViewById(R.id.messageText);
        accountNoText = root.findViewById(R.id.accountNoText);
        amountText = root.findViewById(R.id.amountText);
        bankNameText = root.findViewById(R.id.bankNameText);
        senderNameText = root.findViewById(R.id.senderNameText);
        dateText = root.findViewById(R.id.dateText);
        saveButton = root.findViewById(R.id.saveButton);
        setRootTag(root);
    }
}
