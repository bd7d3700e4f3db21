/*
 * Binds a layout whose views are not reached through the binding. The constructor only passes the
 * root up and tags it with this binding.
 */
package in.krishtechnology.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;


/**
 * What the data binding compiler would generate for res/layout/activity_master_fragment_manager.xml (no variables).
 */
public class ActivityMasterFragmentManagerBinding extends LayoutBinding {

    public ActivityMasterFragmentManagerBinding(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
