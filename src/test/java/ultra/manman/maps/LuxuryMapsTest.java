/*
 * Robolectric tests of the LuxuryMaps paywall, driven by the billing stub. Before each test the
 * stub's store is emptied and ZIM is set false. Each test then builds the activity, idles the main
 * looper so the stub's posted answers run, and reads the private binding field computer. The tests
 * check which binding is chosen, that the price is appended to the texts, the buy button with no
 * SKU, a cancelled flow and a queued purchase, the privacy and terms links, and reconnection.
 */
package ultra.manman.maps;

import static com.android.billingclient.api.BillingClient.SkuType.SUBS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ultra.manman.maps.databinding.BillingCompanyBinding;
import ultra.manman.maps.databinding.BillingCompanyBindingImpl;
import ultra.manman.maps.databinding.BillingCompanyBindingW800dpImpl;

@RunWith(RobolectricTestRunner.class)
public class LuxuryMapsTest {
    private LuxuryMaps activity;

    @Before
    public void unpaid() {
        // The stub keeps its store in a companion object, so anything a test adds would otherwise
        // carry into the next test.
        BillingClient.clearStore();
        GodFatherKt.setZIM(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BillingCompanyBinding open() throws ReflectiveOperationException {
        // setup runs the create, start and resume steps. Billing answers are only posted, so they
        // run at the idle below.
        activity = Robolectric.buildActivity(LuxuryMaps.class).setup().get();
        idle();
        // The binding field is private, so it is read by reflection.
        Field binding = LuxuryMaps.class.getDeclaredField("computer");
        binding.setAccessible(true);
        return (BillingCompanyBinding) binding.get(activity);
    }

    private Intent next() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void paywallPlaysVideoShowsGifAndHasNoSkuYet() throws Exception {
        BillingCompanyBinding b = open();
        assertTrue(b instanceof BillingCompanyBindingImpl);
        assertEquals(View.INVISIBLE, b.closedScreen.getVisibility());
        assertEquals("android.resource://ultra.manman.maps/" + R.raw.mapspres, shadowOf(b.xvidxxxx).getVideoURIString());
        // The GIF arrives asynchronously, so the test polls up to 200 times, 50 ms apart (about 10
        // s), idling each time to deliver any posted result.
        for (int i = 0; i < 200 && !(b.longButxton.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(b.longButxton.getDrawable() instanceof GifDrawable);
        b.forButton.performClick();
        // No SKU details were added, so the stub returns an empty list and the click has nothing
        // to buy.
        assertEquals("NO SKU", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w800dp-land")
    public void wideScreenGetsItsOwnBinding() throws Exception {
        assertTrue(open() instanceof BillingCompanyBindingW800dpImpl);
    }

    @Test
    public void priceIsShownAndCancelledFlowOpensNothing() throws Exception {
        // The stub returns details only when both the type and the SKU id match the query.
        BillingClient.addSkuDetails(new SkuDetails("kingslee", SUBS, "$1.99"));
        BillingCompanyBinding b = open();
        TextView[] views = {b.firxstTxxxextTitle, b.seconChapter, b.seconChapter2};
        int[] texts = {R.string.text, R.string.autotext1, R.string.autotext2};
        // Each text is its string resource, a space, then the price. For example, R.string.text
        // becomes that text followed by " $1.99".
        for (int i = 0; i < 3; i++) assertEquals(activity.getString(texts[i]) + " $1.99", views[i].getText().toString());
        b.forButton.performClick();
        // With nothing queued, the stub reports USER_CANCELED, so no activity starts and the
        // paywall stays open.
        assertNull(next());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseThenSubscriptionOpenMainScreen() throws Exception {
        BillingClient.addSkuDetails(new SkuDetails("kingslee", SUBS, "$1.99"));
        // Queued, so the next flow for kingslee buys it and the stub records it as an owned subs
        // purchase.
        BillingClient.queuePurchase(new Purchase("ultra.manman.maps", "kingslee", "t", Purchase.PurchaseState.PURCHASED));
        open().forButton.performClick();
        assertEquals(Peregovorka.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stub now owns the purchase, so a new paywall starts Peregovorka without any click.
        open(); // now subscribed: straight on
        assertEquals(Peregovorka.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void privacyAndTermsOpen() throws Exception {
        BillingCompanyBinding b = open();
        b.xxprivxx.performClick();
        // Each link must open exactly the URI held in its string resource.
        assertEquals(Uri.parse(activity.getString(R.string.priv)), next().getData());
        b.terxxmSuser.performClick();
        assertEquals(Uri.parse(activity.getString(R.string.terms)), next().getData());
    }

    @Test
    public void disconnectToastsAndConnectsAgain() throws Exception {
        open();
        // Called directly, as if the service had dropped.
        activity.onBillingServiceDisconnected();
        assertEquals("LOLHELLO", ShadowToast.getTextOfLatestToast());
        idle();
        // After idling, the posted follow-up has run and STRINGS has grown from LOLHELLO to
        // LOLHELLOHELLO.
        assertEquals("LOLHELLOHELLO", activity.getSTRINGS());
    }
}
