// Stand-in for the androidx.databinding runtime, which no registry here serves.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    /**
     * The root is dropped in this stub; the library keeps it for getRoot.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
    }
}
