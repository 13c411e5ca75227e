/*
 * Robolectric tests of the splash StartActivity. It must be the launcher activity and cycle its
 * loading text. It must then start LuxuryMaps when the billing stub owns nothing, or Peregovorka
 * when a kingslee subscription is already owned.
 */
package ultra.manman.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        // Empties the stub's static store, so each test starts with no owned purchase.
        BillingClient.clearStore();
    }

    private String splashThenNext() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        TextView loading = activity.findViewById(R.id.loadingTextView);
        // The text must read loading2, loading3, then loading1, each checked before another 500 ms
        // of looper time passes.
        for (int text : new int[]{R.string.loading2, R.string.loading3, R.string.loading1}) {
            assertEquals(app.getString(text), loading.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // A further 1600 ms, 3100 ms in all, lets the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsSplashThenPaywallWhenUnpaid() {
        assertEquals(StartActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertEquals(LuxuryMaps.class.getName(), splashThenNext());
    }

    @Test
    public void subscribedUserGoesToMainScreen() {
        // Recorded as already owned, so the stub's queryPurchases returns it and the splash skips
        // the paywall.
        BillingClient.addOwned(BillingClient.SkuType.SUBS,
                new Purchase(app.getPackageName(), "kingslee", "t", Purchase.PurchaseState.PURCHASED));
        assertEquals(Peregovorka.class.getName(), splashThenNext());
    }
}
