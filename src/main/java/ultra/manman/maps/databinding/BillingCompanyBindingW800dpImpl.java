/*
 * Binding for the billing_company variant used when the available width is at least 800dp. Its
 * class alone marks that variant.
 */
package ultra.manman.maps.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class BillingCompanyBindingW800dpImpl extends BillingCompanyBinding {
  public BillingCompanyBindingW800dpImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
