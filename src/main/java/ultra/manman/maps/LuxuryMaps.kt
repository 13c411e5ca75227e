/*
 * Runs the subscription screen, with this activity acting as every billing listener. When the
 * billing connection is set up, a purchased subscription for this package sets the shared ZIM flag
 * and opens Peregovorka. Otherwise the cover view is hidden and details for the product id are
 * requested, which fill in the price texts. The buy button needs those details before it can
 * launch a purchase, and each bought item is acknowledged before the app moves on to Peregovorka.
 */
package ultra.manman.maps

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import android.widget.VideoView

import androidx.databinding.DataBindingUtil

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide

import ultra.manman.maps.databinding.BillingCompanyBinding

class LuxuryMaps : BillingActivity() {
    var THINK:Boolean=false
    var STRINGS=""
    private lateinit var willkins : BillingClient
    private lateinit var computer: BillingCompanyBinding
    /**
     * Stays null until onSkuDetailsResponse finds the entry matching identiFix, so a tap before
     * then only shows the no-product toast.
     */
    private var skuDetails : SkuDetails? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        computer = DataBindingUtil.setContentView(this, R.layout.billing_company)
        // Purchase updates come back to this activity, and the connection result arrives later in
        // onBillingSetupFinished or onBillingServiceDisconnected.
        willkins = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        willkins.startConnection(this)
        computer.xxprivxx.setOnClickListener {
            val uri = Lolject.parser(getString(R.string.priv))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        computer.forButton.setOnClickListener{
            if (skuDetails != null) {
                willkins.launchBillingFlow(this@LuxuryMaps, Lolject.flowParams(skuDetails!!))
            } else {
                Lolject.showNoSku(this@LuxuryMaps)
            }
        }
        THINK=true
        Glide.with(this).asGif().load(R.drawable.modsbutton).into(computer.longButxton)
        computer.terxxmSuser.setOnClickListener {
            val uri = Lolject.parser(getString(R.string.terms))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun onResume() {
        THINK=false
        // STRINGS gains this suffix on every resume and "HELLO" when setup finds no subscription,
        // and the disconnect toast shows the accumulated text.
        STRINGS+="LOL"
        playVideo()
        super.onResume()
    }

    private fun playVideo(){
        val videoView = findViewById<VideoView>(R.id.xvidxxxx)
        // Builds an android.resource URI from the package name and the raw resource id, a form
        // VideoView accepts for bundled media.
        val uriPath = "android.resource://$packageName/${R.raw.mapspres}"
        Lolject.loopVideo(videoView,uriPath)
    }

    override fun onPurchasesUpdated(jet: BillingResult, lee: MutableList<Purchase>?) {
        // Updates are handled only on an OK result with a non-null list, so a cancelled or failed
        // flow changes nothing.
        if (breath(jet) && lee!=null) {
            for(purchase in lee){
                // Only purchased items of identiFix are acknowledged, and pending ones are skipped
                // here. A successful acknowledgment is handled in onAcknowledgePurchaseResponse.
                if(purchase.sku== identiFix && purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
                    willkins.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),this)
            }
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        if (breath(billingResult) && skuDetailsList!=null){
            for(details in skuDetailsList){
                // With a price of "4.99", each text becomes its string resource followed by a
                // space and "4.99".
                if(details.sku== identiFix){
                    skuDetails= details
                    computer.firxstTxxxextTitle.text = getString(R.string.text) + " ${skuDetails?.price}"
                    computer.seconChapter.text = getString(R.string.autotext1) + " ${skuDetails?.price}"
                    computer.seconChapter2.text = getString(R.string.autotext2) + " ${skuDetails?.price}"
                }
            }
        }
    }

    override fun onBillingSetupFinished(real: BillingResult) {
        if(breath(real)){
            if ((willkins.queryPurchases(Lolject.typeSUBS).run { purchasesList }) != null) {
                willkins.queryPurchases(Lolject.typeSUBS).run { purchasesList }
                val result = willkins.queryPurchases(Lolject.typeSUBS).run { purchasesList }
                result?.forEach{
                    // A purchased subscription from this app sets the shared flag, which prevents
                    // the product query below, then opens Peregovorka and closes this screen.
                    if (it.packageName == packageName && it.purchaseState == Purchase.PurchaseState.PURCHASED){
                        ZIM=true
                        startActivity(Intent(this, Peregovorka::class.java))
                        finish()
                    }
                }
            }
            if(!ZIM){
                STRINGS+="HELLO"
                // This runs only when no purchase was found. The cover is hidden so the offer
                // shows, and the ids in array are queried as subscriptions, with the answer
                // arriving in onSkuDetailsResponse.
                computer.closedScreen.visibility = View.INVISIBLE
                willkins.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(array).setType(Lolject.typeSUBS).build(),this)}
        }

    }

    override fun onBillingServiceDisconnected() {
        Toast.makeText(this, STRINGS, Toast.LENGTH_LONG).show()
        // Reconnects immediately, and a successful reconnect runs onBillingSetupFinished again.
        willkins.startConnection(this)
    }

    override fun onAcknowledgePurchaseResponse(pppnol: BillingResult) {
        // The screen moves on only after the acknowledgment succeeds, and any other result leaves
        // the user here.
        if(breath(pppnol)){
            startActivity(Intent(this, Peregovorka::class.java))
            finish()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
    }

    //Собственные методы
    private fun breath(what:BillingResult) = what.responseCode == Lolject.okay



}
