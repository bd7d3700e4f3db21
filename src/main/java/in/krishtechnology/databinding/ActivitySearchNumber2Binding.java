/*
 * Keeps the sender search screen's views: the number input, the sender details block with its name
 * and amount texts, the add beneficiary button and the beneficiary list. Each is found by id once
 * in the constructor.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_search_number2.xml (no variables).
 */
public class ActivitySearchNumber2Binding extends LayoutBinding {
    public final EditText senderNumberInput;
    public final LinearLayout senderDetailsLayout;
    public final TextView senderNameText, amountText;
    public final Button addBeneficiaryButton;
    /**
     * The RecyclerView gets no adapter or layout manager here, so the code that uses the binding
     * must set both before it shows any rows.
     */
    public final RecyclerView beneficiaryList;

    public ActivitySearchNumber2Binding(DataBindingComponent component, View root) {
        super(component, root);
        senderNumberInput = root.findViewById(R.id.senderNumberInput);
        senderDetailsLayout = root.findViewById(R.id.senderDetailsLayout);
        senderNameText = root.findViewById(R.id.senderNameText);
        amountText = root.findViewById(R.id.amountText);
        addBeneficiaryButton = root.findViewById(R.id.addBeneficiaryButton);
        beneficiaryList = root.findViewById(R.id.beneficiaryList);
        setRootTag(root);
    }
}
