package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.m_2;

import xa.a_2;
import xa.b_2;

/**
 * Stores a loaded interstitial in the static slot; a failed load still fires the close listener so
 * waiting callers continue.
 */
class InterstitialLoadCallback extends b_2 {
    final Context context;

    InterstitialLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(m_2 error) {
        super.a(error);
        Log.i("AdmobUtils", "onAdFailedToLoad() with error: " + String.format("domain: %s, code: %d, message: %s", error.b(), Integer.valueOf(error.a()), error.c()));
        if (AdmobUtils.closeListener != null) {
            AdmobUtils.closeListener.onAdClosed();
        }
    }

    @Override
    public void a(a_2 interstitialAd) {
        super.a(interstitialAd);
        Log.i("AdmobUtils", "onAdLoaded");
        AdmobUtils.interstitialAd = interstitialAd;
        // The show callback keeps this loader so it can reload with the same context.
        AdmobUtils.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
