/*
 * Stateless helpers for the billing screen: billing constants, a toast for when no product details
 * have loaded, billing-flow parameters built from those details, URI parsing and looping video
 * playback.
 */
package ultra.manman.maps

import android.content.Context
import android.net.Uri
import android.widget.Toast
import android.widget.VideoView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

object Lolject {
 var typeSUBS = BillingClient.SkuType.SUBS
    var okay = BillingClient.BillingResponseCode.OK
    fun showNoSku(context:Context){Toast.makeText(context, nosku, Toast.LENGTH_LONG).show()}

   fun flowParams(skuDetails:SkuDetails) : BillingFlowParams {return BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()}

    fun parser(string: String) : Uri {return Uri.parse(string)}

    fun loopVideo(videoView: VideoView,string: String){
        val uri = Uri.parse(string)
        videoView.setVideoURI(uri)
        // The MediaPlayer is only reachable in this callback, so looping is switched on once the
        // video has been prepared.
        videoView.setOnPreparedListener { mp ->
            mp?.isLooping = true
        }
        videoView.start()
    }
}
