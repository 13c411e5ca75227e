/*
 * Acts as a splash screen: a three-second timer cycles loading text while a billing client
 * connects and checks subscription purchases. When the timer finishes it opens Peregovorka if an
 * owned subscription for this package was found, otherwise LuxuryMaps. The billing callback and
 * the timer share only flag, so a check that has not finished within three seconds leaves flag
 * false.
 */
package ultra.manman.maps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "StartActivity";
    private BillingClient billingClient;
    private CountDownTimer timer;


    /**
     * Set by onBillingSetupFinished and read when the timer ends; it only ever changes to true.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(this);


        Log.v(TAG, "onCreate");
        setContentView(R.layout.activity_start);
        TextView loadingTextView = findViewById(R.id.loadingTextView);
        loadingTextView.setShadowLayer(1, 0, 0, Color.BLACK);
        // Runs for 3000 ms with ticks every 500 ms. number goes 1, 2, 3..., so number % 3 gives 1
        // → loading2, 2 → loading3, 0 → loading1, then repeats.
        timer = new CountDownTimer(3000, 500) {
            int number = 0;

            @Override
            public void onTick(long l) {
                number++;

                switch (number % 3) {
                    case 0:
                        loadingTextView.setText(R.string.loading1);
                        break;
                    case 1:
                        loadingTextView.setText(R.string.loading2);
                        break;
                    case 2:
                        loadingTextView.setText(R.string.loading3);
                        break;

                }
            }

            @Override
            public void onFinish() {
                // The connection is closed before leaving, since the billing check is no longer
                // needed.
                billingClient.endConnection();
                if(flag) {
                Intent intent = new Intent(getApplicationContext(), Peregovorka.class);
                // Clears the task above any existing Peregovorka instance before starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                } else{
                    startActivity(new Intent(StartActivity.this,LuxuryMaps.class));
                    finish();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from navigating after the activity is destroyed, for example
        // when the user leaves early.
        timer.cancel();
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the billing library's OK response code; any other result leaves flag false.
        if (billingResult.getResponseCode() == 0) {
            if (billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList() != null) {
                for(Purchase purchase : billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList()){
                    // Only purchases for this app's package in the PURCHASED state count, so
                    // pending ones do not set flag.
                    if(purchase.getPackageName().equals(getPackageName())
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                        flag = true;
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
