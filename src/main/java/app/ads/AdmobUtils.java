package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.p_2;
import com.google.android.gms.ads.w_2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import wa.b_2;

/**
 * Static holder for one interstitial at a time and the listener told when it closes or fails.
 */
public class AdmobUtils {
    static AdClosedListener closeListener;
    public static xa.a_2 interstitialAd;

    public interface AdClosedListener {
        void onAdClosed();
    }

    public static void loadInterstitial(Context context) {
        // Each call starts a new load; a later success overwrites interstitialAd.
        xa.a_2.load(context, "INTERSTITIAL_AD_UNIT_ID", new com.google.android.gms.ads.f_2.a_2().a(), new InterstitialLoadCallback(context));
    }

    public static void initMobileAds(Context context) {
        Log.d("AdmobUtils", "initMobileAds");
        // The callback only logs each adapter's status and latency; nothing waits on it.
        p_2.a(context, (b_2 initStatus) -> {
            // log the state of every mediation adapter
            Map<String, wa.a_2> adapterStatusMap = initStatus.getAdapterStatusMap();
            for (String adapterName : adapterStatusMap.keySet()) {
                wa.a_2 status = adapterStatusMap.get(adapterName);
                Log.d("AdmobUtils", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterName, status.getDescription(), Integer.valueOf(status.getLatency())));
            }
        });
        // Passed as the test device list in the request configuration.
        List<String> testDeviceIds = Arrays.asList("");
        w_2.a_2 builder = new w_2.a_2();
        builder.a(testDeviceIds);
        p_2.a(builder.a());
    }
}
