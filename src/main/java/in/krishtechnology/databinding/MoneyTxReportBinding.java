/*
 * Holds the money transfer report screen's two date texts, its search button, the pull-to-refresh
 * container and the transaction list, each looked up by id once.
 */
package in.krishtechnology.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.krishtechnology.R;

/**
 * What the data binding compiler would generate for res/layout/activity_money_tx_report.xml (no variables).
 */
public class MoneyTxReportBinding extends LayoutBinding {
    public final TextView fromDateText, toDateText;
    public final Button searchButton;
    /**
     * The SwipeRefreshLayout only shows its spinner; stopping the spinner after a load is up to
     * the code that listens for the refresh.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView transactionList;

    public MoneyTxReportBinding(DataBindingComponent component, View root) {
        super(component, root);
        fromDateText = root.findViewById(R.id.fromDateText);
        toDateText = root.findViewById(R.id.toDateText);
        searchButton = root.findViewById(R.id.searchButton);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        transactionList = root.findViewById(R.id.transactionList);
        setRootTag(root);
    }
}
