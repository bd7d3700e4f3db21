/*
 * Gives layouts without variables a ViewDataBinding whose binding steps all do nothing. No
 * variable is accepted, nothing is ever pending, and no observed field change is reported.
 */
package in.krishtechnology.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the data binding compiler generates for every layout without variables; the subclasses
 * add the layout's views.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(DataBindingComponent component, View root) {
        // Zero local fields tells ViewDataBinding that there are no observables to track, so
        // onFieldChange is never needed.
        super(component, root, 0);
    }

    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
