/*
 * Binding for the default billing_company layout. It adds nothing to the base, so its class alone
 * marks that variant.
 */
package ultra.manman.maps.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class BillingCompanyBindingImpl extends BillingCompanyBinding {
  public BillingCompanyBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
