/*
 * Looks up the add-sender-and-beneficiary form's sections, text fields and buttons once, in the
 * constructor, and keeps them in final public fields that the screen uses directly. A field is
 * null if its id is absent from the inflated root, and it stays null since it is final.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_add_beneficiary.xml (no variables).
 */
public class ActivityAddBeneficiaryBinding extends LayoutBinding {
    public final LinearLayout layoutSender, layoutExtraDetails, layoutExtraActions;
    public final EditText editSenderName, editSenderAddress, editSenderMobile, editPincode, editFirstName, editLastName, editAccountNumber, editIfsc;
    /**
     * Typed as AutoCompleteTextView because the bank name offers suggestions from an adapter; the
     * tests pick a bank through its item click listener.
     */
    public final AutoCompleteTextView editBankName;
    public final Button btnVerify, btnSubmit, btnClear;

    public ActivityAddBeneficiaryBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Each assignment casts the found view to the field's type, so an id placed on a different
        // widget type throws ClassCastException here.
        layoutSender = root.findViewById(R.id.layoutSender);
        layoutExtraDetails = root.findViewById(R.id.layoutExtraDetails);
        layoutExtraActions = root.findViewById(R.id.layoutExtraActions);
        editSenderName = root.findViewById(R.id.editSenderName);
        editSenderAddress = root.findViewById(R.id.editSenderAddress);
        editSenderMobile = root.findViewById(R.id.editSenderMobile);
        editPincode = root.findViewById(R.id.editPincode);
        editFirstName = root.findViewById(R.id.editFirstName);
        editLastName = root.findViewById(R.id.editLastName);
        editAccountNumber = root.findViewById(R.id.editAccountNumber);
        editIfsc = root.findViewById(R.id.editIfsc);
        editBankName = root.findViewById(R.id.editBankName);
        btnVerify = root.findViewById(R.id.btnVerify);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        btnClear = root.findViewById(R.id.btnClear);
        // The root is tagged with this binding after all lookups, so the binding can later be
        // found from the view.
        setRootTag(root);
    }
}
