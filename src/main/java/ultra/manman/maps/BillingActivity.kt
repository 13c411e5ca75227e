/*
 * Declares an abstract activity base that implements all four Play Billing callback interfaces, so
 * one subclass receives purchase, product-detail, connection and acknowledgment results.
 */
package ultra.manman.maps

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsResponseListener

abstract class BillingActivity : AppCompatActivity(),
    PurchasesUpdatedListener,
    SkuDetailsResponseListener,
    BillingClientStateListener,
    AcknowledgePurchaseResponseListener {
}
