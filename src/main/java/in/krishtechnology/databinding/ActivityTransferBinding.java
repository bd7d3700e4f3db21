/*
 * Gathers the transfer screen's views: text views for the beneficiary, sender, account and bank,
 * an IFSC block, the amount input, a transfer type spinner and two buttons. All are found by id
 * once in the constructor.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_transfer.xml (no variables).
 */
public class ActivityTransferBinding extends LayoutBinding {
    public final TextView beneficiaryNameView, senderNameView, accountNoView, bankNameView;
    public final LinearLayout ifscLayout;
    /**
     * ifscView is an EditText inside ifscLayout, while the other beneficiary details are
     * TextViews, so the IFSC is the only one of those details held as editable.
     */
    public final EditText ifscView, amountInput;
    /**
     * This class sets no adapter on the spinner, so its entries come from whichever code sets one.
     */
    public final Spinner transferTypeSpinner;
    public final Button denominationButton, proceedButton;

    public ActivityTransferBinding(DataBindingComponent component, View root) {
        super(component, root);
        beneficiaryNameView = root.findViewById(R.id.beneficiaryNameView);
        senderNameView = root.findViewById(R.id.senderNameView);
        accountNoView = root.findViewById(R.id.accountNoView);
        bankNameView = root.findViewById(R.id.bankNameView);
        ifscLayout = root.findViewById(R.id.ifscLayout);
        ifscView = root.findViewById(R.id.ifscView);
        amountInput = root.findViewById(R.id.amountInput);
        transferTypeSpinner = root.findViewById(R.id.transferTypeSpinner);
        denominationButton = root.findViewById(R.id.denominationButton);
        proceedButton = root.findViewById(R.id.proceedButton);
        setRootTag(root);
    }
}
