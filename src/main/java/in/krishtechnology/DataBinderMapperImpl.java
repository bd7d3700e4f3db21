/*
 * Maps layout resource ids to this module's binding classes for the data binding runtime.
 * getDataBinder constructs the matching binding over a root view that has already been inflated.
 * Only the seven listed layouts get a binding.
 */
package in.krishtechnology;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.krishtechnology.databinding.ActivityAddBeneficiaryBinding;
import in.krishtechnology.databinding.ActivityMasterFragmentManagerBinding;
import in.krishtechnology.databinding.ActivityReportsOnFabBinding;
import in.krishtechnology.databinding.ActivitySearchNumber2Binding;
import in.krishtechnology.databinding.ActivityTransferBinding;
import in.krishtechnology.databinding.MoneyTxReportBinding;
import in.krishtechnology.databinding.ReportReceiptBinding;

import java.util.Collections;
import java.util.List;

/**
 * What the data binding compiler would generate for the app module: layout id to binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each id is tested in turn against R.layout. The first match builds a new binding, which
        // looks up its views inside the given root.
        if (layoutId == R.layout.activity_master_fragment_manager) return new ActivityMasterFragmentManagerBinding(component, view);
        if (layoutId == R.layout.activity_reports_on_fab) return new ActivityReportsOnFabBinding(component, view);
        if (layoutId == R.layout.activity_search_number2) return new ActivitySearchNumber2Binding(component, view);
        if (layoutId == R.layout.activity_transfer) return new ActivityTransferBinding(component, view);
        if (layoutId == R.layout.activity_add_beneficiary) return new ActivityAddBeneficiaryBinding(component, view);
        if (layoutId == R.layout.activity_money_tx_report) return new MoneyTxReportBinding(component, view);
        if (layoutId == R.layout.activity_report_receipt) return new ReportReceiptBinding(component, view);
        // Any other layout returns null, so the runtime finds no binding for it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // no <merge> layouts
    }

    /** Used only by DataBindingUtil.bind(View), which this app does not call. */
    @Override
    public int getLayoutId(String tag) {
        // Zero means that no layout matched the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the catch-all _all property. No other ids occur, since none of the mapped
        // layouts declares variables.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No other module's mapper is consulted, so bindings of library modules are not found
        // through this mapper.
        return Collections.emptyList();
    }
}
