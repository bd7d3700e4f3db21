/*
 * Holds the views of a screen with the user's profile header, two balances and a long list of
 * report and account menu entries. Each view is found by id once in the constructor and kept in a
 * final public field, so callers attach their listeners straight to these fields.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_reports_on_fab.xml (no variables).
 */
public class ActivityReportsOnFabBinding extends LayoutBinding {
    /**
     * Every menu entry from layoutBack to layoutLogout is held as a TextView. The ids must
     * therefore sit on TextView or a subclass in the XML, or the constructor throws
     * ClassCastException when it assigns them.
     */
    public final TextView userNameText, roleText, emailText, txtMainBalance, txtDMTBalance, layoutBack, layoutBalanceReport, layoutBalanceRequestReport, layoutBalReverseRequestReport, layoutSearchNumber, layoutCashCollection, layoutSalesSummary, layoutBalanceReverse, layoutAddComplaint, layoutDayReport, layoutAccountStatement, layoutComplaintReport, layoutCommissionStructure, layoutDownlineList, layoutCashCollectionReport, layoutChangeMobileNumber, layoutChangePassword, layoutBankDetails, layoutBalanceRequest, layoutBalanceReverseRequest, layoutHelp, layoutScanAndPay, layoutDthTollFree, layoutLogout;
    /**
     * layoutUserProfile is the only entry held as a LinearLayout, so that id must be on a
     * LinearLayout or a subclass.
     */
    public final LinearLayout layoutUserProfile;
    public final ImageView imgProfile;
    public final ProgressBar imageProgress;
    /**
     * Plain View fields accept any widget type, so these two ids put no type requirement on the
     * layout.
     */
    public final View spacerView, fillerView;

    public ActivityReportsOnFabBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null for an id the inflated root lacks. The field then stays null
        // for the binding's lifetime, and the first listener or text set on it throws.
        userNameText = root.findViewById(R.id.userNameText);
        roleText = root.findViewById(R.id.roleText);
        emailText = root.findViewById(R.id.emailText);
        txtMainBalance = root.findViewById(R.id.txtMainBalance);
        txtDMTBalance = root.findViewById(R.id.txtDMTBalance);
        layoutBack = root.findViewById(R.id.layoutBack);
        layoutBalanceReport = root.findViewById(R.id.layoutBalanceReport);
        layoutBalanceRequestReport = root.findViewById(R.id.layoutBalanceRequestReport);
        layoutBalReverseRequestReport = root.findViewById(R.id.layoutBalReverseRequestReport);
        layoutSearchNumber = root.findViewById(R.id.layoutSearchNumber);
        layoutCashCollection = root.findViewById(R.id.layoutCashCollection);
        layoutSalesSummary = root.findViewById(R.id.layoutSalesSummary);
        layoutBalanceReverse = root.findViewById(R.id.layoutBalanceReverse);
        layoutAddComplaint = root.findViewById(R.id.layoutAddComplaint);
        layoutDayReport = root.findViewById(R.id.layoutDayReport);
        layoutAccountStatement = root.findViewById(R.id.layoutAccountStatement);
        layoutComplaintReport = root.findViewById(R.id.layoutComplaintReport);
        layoutCommissionStructure = root.findViewById(R.id.layoutCommissionStructure);
        layoutDownlineList = root.findViewById(R.id.layoutDownlineList);
        layoutCashCollectionReport = root.findViewById(R.id.layoutCashCollectionReport);
        layoutChangeMobileNumber = root.findViewById(R.id.layoutChangeMobileNumber);
        layoutChangePassword = root.findViewById(R.id.layoutChangePassword);
        layoutBankDetails = root.findViewById(R.id.layoutBankDetails);
        layoutBalanceRequest = root.findViewById(R.id.layoutBalanceRequest);
        layoutBalanceReverseRequest = root.findViewById(R.id.layoutBalanceReverseRequest);
        layoutHelp = root.findViewById(R.id.layoutHelp);
        layoutScanAndPay = root.findViewById(R.id.layoutScanAndPay);
        layoutDthTollFree = root.findViewById(R.id.layoutDthTollFree);
        layoutLogout = root.findViewById(R.id.layoutLogout);
        layoutUserProfile = root.findViewById(R.id.layoutUserProfile);
        imgProfile = root.findViewById(R.id.imgProfile);
        imageProgress = root.findViewById(R.id.imageProgress);
        spacerView = root.findViewById(R.id.spacerView);
        fillerView = root.findViewById(R.id.fillerView);
        // Tagging last registers the binding on the root only after every field is assigned.
        setRootTag(root);
    }
}
