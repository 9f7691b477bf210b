/*
 * Static entry points for the mobile ads SDK: initMobileAds starts the SDK and sets the request
 * configuration, and loadInterstitial starts a load whose callback stores the ad in
 * interstitialAd. closeListener is shared state that the interstitial callbacks notify when a load
 * fails, a show fails or a shown ad is dismissed.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdmobUtils {
    /**
     * Package-private and static, so it is read by both interstitial callbacks; while it is null,
     * nobody is notified.
     */
    static AdClosedListener closeListener;
    public static InterstitialAd interstitialAd;

    public interface AdClosedListener {
        void onAdClosed();
    }

    public static void loadInterstitial(Context context) {
        // Returns at once, and the result arrives in InterstitialLoadCallback, which keeps this
        // context for the reload after a dismissal.
        InterstitialAd.load(context, "INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(context));
    }

    public static void initMobileAds(Context context) {
        Log.d("AdmobUtils", "initMobileAds");
        MobileAds.initialize(context, initStatus -> {
            // log the state of every mediation adapter
            Map<String, AdapterStatus> adapterStatusMap = initStatus.getAdapterStatusMap();
            for (String adapterName : adapterStatusMap.keySet()) {
                AdapterStatus status = adapterStatusMap.get(adapterName);
                Log.d("AdmobUtils", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterName, status.getDescription(), status.getLatency()));
            }
        });
        List<String> testDeviceIds = Arrays.asList("");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.build());
    }
}
