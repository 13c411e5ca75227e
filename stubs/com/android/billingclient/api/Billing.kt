// Stand-in for the Play Billing 3.x client (not served here; the billing service is not rebuilt). It answers
// unpaid: no purchases and no SKU details until a test's own call adds them, and the billing flow answers
// USER_CANCELED unless a test has queued a purchase. Answers come on the main looper.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int)

/**
 * The real Purchase is built from purchase JSON and a signature; this one takes its fields
 * directly.
 */
class Purchase(val packageName: String, val sku: String, val purchaseToken: String, val purchaseState: Int) {
    object PurchaseState { const val PURCHASED = 1 }
    class PurchasesResult(val responseCode: Int, val purchasesList: List<Purchase>?)
}

class SkuDetails(val sku: String, val type: String, val price: String)

// Each class with a builder is its own builder
class SkuDetailsParams(var skusList: List<String> = listOf(), var skuType: String = "") {
    fun setSkusList(list: List<String>) = apply { skusList = ArrayList(list) }
    fun setType(type: String) = apply { skuType = type }
    fun build() = this
    companion object { fun newBuilder() = SkuDetailsParams() }
}

class BillingFlowParams(var skuDetails: SkuDetails? = null) {
    fun setSkuDetails(details: SkuDetails) = apply { skuDetails = details }
    fun build() = this
    companion object { fun newBuilder() = BillingFlowParams() }
}

class AcknowledgePurchaseParams(var purchaseToken: String? = null) {
    fun setPurchaseToken(token: String) = apply { purchaseToken = token }
    fun build() = this
    companion object { fun newBuilder() = AcknowledgePurchaseParams() }
}

interface PurchasesUpdatedListener { fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) }

interface SkuDetailsResponseListener { fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) }

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface AcknowledgePurchaseResponseListener { fun onAcknowledgePurchaseResponse(billingResult: BillingResult) }

class BillingClient private constructor(private var listener: PurchasesUpdatedListener? = null) {
    object SkuType { const val SUBS = "subs" }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
    fun enablePendingPurchases() = this
    fun build() = this

    private val main = Handler(Looper.getMainLooper())

    private fun answer(code: Int, call: (BillingResult) -> Unit) = main.post { call(BillingResult(code)) }

    /**
     * Always connects and answers OK here; the real service can fail setup.
     */
    fun startConnection(stateListener: BillingClientStateListener) =
        answer(BillingResponseCode.OK, stateListener::onBillingSetupFinished)

    /**
     * Does nothing here, while the real client ends its service connection.
     */
    fun endConnection() {}

    fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(BillingResponseCode.OK, owned.filter { it.first == skuType }.map { it.second })

    fun querySkuDetailsAsync(params: SkuDetailsParams, detailsListener: SkuDetailsResponseListener) {
        val found = catalogue.filter { it.type == params.skuType && it.sku in params.skusList }.toMutableList()
        answer(BillingResponseCode.OK) { detailsListener.onSkuDetailsResponse(it, found) }
    }

    /**
     * Unlike the real client, no purchase screen opens. A purchase queued for the SKU is bought at
     * once; otherwise the listener hears USER_CANCELED.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val details = params.skuDetails!!
        val bought = queued.firstOrNull { it.sku == details.sku }
        if (bought == null) answer(BillingResponseCode.USER_CANCELED) { listener!!.onPurchasesUpdated(it, null) }
        else {
            queued.remove(bought)
            owned.add(details.type to bought)
            answer(BillingResponseCode.OK) { listener!!.onPurchasesUpdated(it, mutableListOf(bought)) }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, ackListener: AcknowledgePurchaseResponseListener) {
        val owns = owned.any { it.second.purchaseToken == params.purchaseToken }
        answer(if (owns) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED, ackListener::onAcknowledgePurchaseResponse)
    }

    companion object {
        private val owned = mutableListOf<Pair<String, Purchase>>()
        private val catalogue = mutableListOf<SkuDetails>()
        private val queued = mutableListOf<Purchase>()

        @JvmStatic fun newBuilder(context: Context) = BillingClient()
        @JvmStatic fun addOwned(skuType: String, purchase: Purchase) = owned.add(skuType to purchase)
        @JvmStatic fun addSkuDetails(details: SkuDetails) = catalogue.add(details)
        @JvmStatic fun queuePurchase(purchase: Purchase) = queued.add(purchase)
        @JvmStatic fun clearStore() = listOf(owned, catalogue, queued).forEach { it.clear() }
    }
}
